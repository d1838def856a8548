/*
 * Builds the table that pairs each server response class, a BizResponse subtype, with the
 * ResponseHandler object for it, and feeds that table into the registration that HandlerRegistry
 * inherits. buildHandlers makes a new HashMap and new handler objects on every call, and
 * registerHandlers turns each of its entries into one register call. Some keys map to null, and a
 * few handler objects are shared by several keys (qChatStar by four, sysNotifyHandler by
 * twenty-four), so any state such a handler holds is common to all of its response types. Entry
 * order carries no meaning here, because HashMap iteration order is unspecified.
 */
package com.netease.nimlib.qchat.dispatch;

import com.netease.nimlib.biz.c.HandlerRegistry;
import com.netease.nimlib.biz.c.ResponseHandler;
import com.netease.nimlib.biz.c.c.i;
import com.netease.nimlib.biz.e.BizResponse;
import com.netease.nimlib.biz.e.d.f;
import com.netease.nimlib.biz.e.d.h;
import com.netease.nimlib.biz.e.d.t;
import com.netease.nimlib.push.a.c.g;
import com.netease.nimlib.qchat.d.a.QChatSyncReadAckTimestampHandler;
import com.netease.nimlib.qchat.d.a.ad;
import com.netease.nimlib.qchat.d.a.af;
import com.netease.nimlib.qchat.d.a.ah;
import com.netease.nimlib.qchat.d.a.ai;
import com.netease.nimlib.qchat.d.a.aj;
import com.netease.nimlib.qchat.d.a.al;
import com.netease.nimlib.qchat.d.a.ap;
import com.netease.nimlib.qchat.d.a.aq;
import com.netease.nimlib.qchat.d.a.av;
import com.netease.nimlib.qchat.d.a.ay;
import com.netease.nimlib.qchat.d.a.az;
import com.netease.nimlib.qchat.d.a.ba;
import com.netease.nimlib.qchat.d.a.bb;
import com.netease.nimlib.qchat.d.a.be;
import com.netease.nimlib.qchat.d.a.bf;
import com.netease.nimlib.qchat.d.a.bh;
import com.netease.nimlib.qchat.d.a.bi;
import com.netease.nimlib.qchat.d.a.bj;
import com.netease.nimlib.qchat.d.a.bm;
import com.netease.nimlib.qchat.d.a.bn;
import com.netease.nimlib.qchat.d.a.bo;
import com.netease.nimlib.qchat.d.a.bq;
import com.netease.nimlib.qchat.d.a.br_2;
import com.netease.nimlib.qchat.d.a.bt;
import com.netease.nimlib.qchat.d.a.bu;
import com.netease.nimlib.qchat.d.a.bw;
import com.netease.nimlib.qchat.d.a.by;
import com.netease.nimlib.qchat.d.a.cb;
import com.netease.nimlib.qchat.d.a.cc;
import com.netease.nimlib.qchat.d.a.cd;
import com.netease.nimlib.qchat.d.a.cf;
import com.netease.nimlib.qchat.d.a.cg;
import com.netease.nimlib.qchat.d.a.ch;
import com.netease.nimlib.qchat.d.a.ci;
import com.netease.nimlib.qchat.d.a.cj;
import com.netease.nimlib.qchat.d.a.cl;
import com.netease.nimlib.qchat.d.a.cm;
import com.netease.nimlib.qchat.d.a.co;
import com.netease.nimlib.qchat.d.a.cp;
import com.netease.nimlib.qchat.d.a.cq;
import com.netease.nimlib.qchat.d.a.cs;
import com.netease.nimlib.qchat.d.a.cu;
import com.netease.nimlib.qchat.d.a.cx;
import com.netease.nimlib.qchat.d.a.cy;
import com.netease.nimlib.qchat.d.a.cz;
import com.netease.nimlib.qchat.d.a.db;
import com.netease.nimlib.qchat.d.a.j;
import com.netease.nimlib.qchat.d.a.k;
import com.netease.nimlib.qchat.d.a.l;
import com.netease.nimlib.qchat.d.a.m;
import com.netease.nimlib.qchat.d.a.n;
import com.netease.nimlib.qchat.d.a.q;
import com.netease.nimlib.qchat.d.a.r;
import com.netease.nimlib.qchat.d.a.s;
import com.netease.nimlib.qchat.d.a.u;
import com.netease.nimlib.qchat.d.a.v;
import com.netease.nimlib.qchat.d.a.x;
import com.netease.nimlib.qchat.d.a.y;
import com.netease.nimlib.qchat.d.a.z;
import com.netease.nimlib.qchat.d.c.aa;
import com.netease.nimlib.qchat.d.c.ab;
import com.netease.nimlib.qchat.d.c.ac;
import com.netease.nimlib.qchat.d.c.ae;
import com.netease.nimlib.qchat.d.c.ag;
import com.netease.nimlib.qchat.d.c.ak;
import com.netease.nimlib.qchat.d.c.am;
import com.netease.nimlib.qchat.d.c.an;
import com.netease.nimlib.qchat.d.c.ao;
import com.netease.nimlib.qchat.d.c.ar;
import com.netease.nimlib.qchat.d.c.as;
import com.netease.nimlib.qchat.d.c.at;
import com.netease.nimlib.qchat.d.c.au;
import com.netease.nimlib.qchat.d.c.aw;
import com.netease.nimlib.qchat.d.c.ax;
import com.netease.nimlib.qchat.d.c.bc;
import com.netease.nimlib.qchat.d.c.bd;
import com.netease.nimlib.qchat.d.c.bg;
import com.netease.nimlib.qchat.d.c.bk;
import com.netease.nimlib.qchat.d.c.bl;
import com.netease.nimlib.qchat.d.c.bp;
import com.netease.nimlib.qchat.d.c.bs;
import com.netease.nimlib.qchat.d.c.bv;
import com.netease.nimlib.qchat.d.c.bx;
import com.netease.nimlib.qchat.d.c.bz;
import com.netease.nimlib.qchat.d.c.ca;
import com.netease.nimlib.qchat.d.c.ce;
import com.netease.nimlib.qchat.d.c.cn_2;
import com.netease.nimlib.qchat.d.c.cr;
import com.netease.nimlib.qchat.d.c.ct;
import com.netease.nimlib.qchat.d.c.cv;
import com.netease.nimlib.qchat.d.c.cw;
import com.netease.nimlib.qchat.d.c.da;
import com.netease.nimlib.qchat.d.c.dc;
import com.netease.nimlib.qchat.d.c.dd;
import com.netease.nimlib.qchat.d.c.de_2;
import com.netease.nimlib.qchat.d.c.df;
import com.netease.nimlib.qchat.d.c.dg;
import com.netease.nimlib.qchat.d.c.dh;
import com.netease.nimlib.qchat.d.c.di;
import com.netease.nimlib.qchat.d.c.dj;
import com.netease.nimlib.qchat.d.c.dk;
import com.netease.nimlib.qchat.d.c.dl;
import com.netease.nimlib.qchat.d.c.dm;
import com.netease.nimlib.qchat.d.c.dn;
import com.netease.nimlib.qchat.d.c.do_;
import com.netease.nimlib.qchat.d.c.dp;
import com.netease.nimlib.qchat.d.c.dq;
import com.netease.nimlib.qchat.d.c.dr;
import com.netease.nimlib.qchat.d.c.ds;
import com.netease.nimlib.qchat.d.c.dt;
import com.netease.nimlib.qchat.d.c.du;
import com.netease.nimlib.qchat.d.c.dv;
import com.netease.nimlib.qchat.d.c.dw;
import com.netease.nimlib.qchat.d.c.dx;
import com.netease.nimlib.qchat.d.c.dy;
import com.netease.nimlib.qchat.d.c.dz;
import com.netease.nimlib.qchat.d.c.e;
import com.netease.nimlib.qchat.d.c.ea;
import com.netease.nimlib.qchat.d.c.eb;
import com.netease.nimlib.qchat.d.c.ec;
import com.netease.nimlib.qchat.d.c.ed;
import com.netease.nimlib.qchat.d.c.ee;
import com.netease.nimlib.qchat.d.c.o;
import com.netease.nimlib.qchat.d.c.p;
import com.netease.nimlib.qchat.d.c.w;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器返回结果与其处理器的映射注册，值为 null 的结果不做处理
 */
public class QChatHandlerRegistry extends HandlerRegistry {

    /**
     * Fills a new map with one entry per response class and returns it. Every call constructs
     * fresh handler objects, so two calls never share a handler. For example, within one map
     * get(cr.class) == get(cv.class) holds, but comparing get(cr.class) across two separate calls
     * gives two different objects.
     */
    public static Map<Class<? extends BizResponse>, ResponseHandler> buildHandlers() {
        // Keys are Class objects, compared by identity, so a subclass of a listed response has no
        // entry of its own unless it is put explicitly. A second put of the same key would replace
        // the first, so in that case only the later line would count.
        Map<Class<? extends BizResponse>, ResponseHandler> handlers = new HashMap<>();
        // This is the only handler here built with a constructor argument, and its type comes from
        // the push package, not from qchat.
        handlers.put(g.class, new com.netease.nimlib.push.a.a.d(false));
        // These keys and the two null entries below come from the biz.e.d package, not from qchat.
        handlers.put(com.netease.nimlib.biz.e.d.g.class, new az());
        handlers.put(com.netease.nimlib.biz.e.d.a_2.class, new q());
        handlers.put(t.class, new i());
        // A null value still creates an entry: containsKey(h.class) is true while get(h.class)
        // returns null. A class that is not listed at all also gives null from get, but
        // containsKey is false for it. A caller that tells "listed with nothing to do" apart from
        // "unknown" relies on this difference.
        handlers.put(h.class, null);
        handlers.put(f.class, null);
        // From here on, keys come from qchat.d.c and handlers from qchat.d.a. The short names of a
        // key and its handler do not match up, so each pairing has to be checked against the key
        // class itself.
        handlers.put(bz.class, new bq());
        handlers.put(ca.class, new br_2());
        handlers.put(bv.class, new bo());
        handlers.put(p.class, new n());
        handlers.put(ea.class, new cz());
        handlers.put(bl.class, new bf());
        handlers.put(bk.class, new be());
        handlers.put(bp.class, new bj());
        // The name is spelled out in full because the simple name bo is already imported from
        // qchat.d.a for a handler. Removing the package prefix would silently key this entry by
        // the handler class instead of the response class.
        handlers.put(com.netease.nimlib.qchat.d.c.bo.class, new bi());
        handlers.put(dv.class, new cx());
        handlers.put(dz.class, new cy());
        handlers.put(w.class, new r());
        handlers.put(aw.class, new ap());
        handlers.put(ax.class, new aq());
        handlers.put(o.class, new m());
        handlers.put(dq.class, new cs());
        handlers.put(ao.class, new ah());
        handlers.put(am.class, new af());
        handlers.put(ak.class, new ad());
        handlers.put(ac.class, new v());
        // Fully qualified because the simple name t is imported from biz.e.d as a key class. The
        // same applies to every other fully qualified name in this method: its simple name is
        // either taken by the other package or not imported at all.
        handlers.put(aa.class, new com.netease.nimlib.qchat.d.a.t());
        handlers.put(com.netease.nimlib.qchat.d.c.ad.class, new com.netease.nimlib.qchat.d.a.w());
        handlers.put(ab.class, new u());
        handlers.put(com.netease.nimlib.qchat.d.c.n.class, new l());
        handlers.put(do_.class, new cq());
        handlers.put(com.netease.nimlib.qchat.d.c.af.class, new y());
        handlers.put(com.netease.nimlib.qchat.d.c.ah.class, new com.netease.nimlib.qchat.d.a.aa());
        handlers.put(ag.class, new z());
        handlers.put(at.class, new com.netease.nimlib.qchat.d.a.am());
        handlers.put(as.class, new al());
        handlers.put(ae.class, new x());
        handlers.put(an.class, new com.netease.nimlib.qchat.d.a.ag());
        handlers.put(di.class, new co());
        handlers.put(cw.class, new cc());
        handlers.put(dc.class, new ci());
        handlers.put(bd.class, new com.netease.nimlib.qchat.d.a.aw());
        handlers.put(com.netease.nimlib.qchat.d.c.br_2.class, new com.netease.nimlib.qchat.d.a.bl());
        handlers.put(du.class, new com.netease.nimlib.qchat.d.a.cw());
        handlers.put(ed.class, new com.netease.nimlib.qchat.d.a.dc());
        handlers.put(com.netease.nimlib.qchat.d.c.cx.class, new cd());
        handlers.put(com.netease.nimlib.qchat.d.c.cc.class, new bt());
        handlers.put(ds.class, new cu());
        // This object and the one created for d.c.a.a_2 at the end of the method are two separate
        // instances of the same handler type. The two keys therefore share no instance state,
        // unlike the qChatStar and sysNotifyHandler groups.
        handlers.put(de_2.class, new QChatSyncReadAckTimestampHandler());
        handlers.put(com.netease.nimlib.qchat.d.c.bt.class, new bn());
        handlers.put(bc.class, new av());
        handlers.put(com.netease.nimlib.qchat.d.c.bq.class, new com.netease.nimlib.qchat.d.a.bk());
        handlers.put(com.netease.nimlib.qchat.d.c.be.class, new com.netease.nimlib.qchat.d.a.ax());
        handlers.put(bg.class, new ba());
        handlers.put(com.netease.nimlib.qchat.d.c.ap.class, new ai());
        handlers.put(com.netease.nimlib.qchat.d.c.x.class, new s());
        handlers.put(bs.class, new bm());
        // A single object is put under four keys (cv, cu, cr and cs), so each of those responses
        // reaches the same handler. Any field it keeps is updated by all four response types, and
        // replacing it means changing all four puts together.
        ResponseHandler qChatStar = new cb();
        handlers.put(cv.class, qChatStar);
        handlers.put(com.netease.nimlib.qchat.d.c.cu.class, qChatStar);
        handlers.put(cr.class, qChatStar);
        handlers.put(com.netease.nimlib.qchat.d.c.cs.class, qChatStar);
        // ct sits next to the qChatStar group but gets its own handler object of a different type,
        // ca.
        handlers.put(ct.class, new com.netease.nimlib.qchat.d.a.ca());
        handlers.put(da.class, new cg());
        handlers.put(com.netease.nimlib.qchat.d.c.bf.class, new ay());
        handlers.put(com.netease.nimlib.qchat.d.c.q.class, new com.netease.nimlib.qchat.d.a.o());
        handlers.put(com.netease.nimlib.qchat.d.c.bm.class, new com.netease.nimlib.qchat.d.a.bg());
        handlers.put(com.netease.nimlib.qchat.d.c.av.class, new com.netease.nimlib.qchat.d.a.ao());
        handlers.put(au.class, new com.netease.nimlib.qchat.d.a.an());
        handlers.put(ar.class, new com.netease.nimlib.qchat.d.a.ak());
        handlers.put(eb.class, new db());
        handlers.put(com.netease.nimlib.qchat.d.c.ba.class, new com.netease.nimlib.qchat.d.a.at());
        handlers.put(com.netease.nimlib.qchat.d.c.az.class, new com.netease.nimlib.qchat.d.a.as());
        handlers.put(dt.class, new com.netease.nimlib.qchat.d.a.cv());
        handlers.put(com.netease.nimlib.qchat.d.c.f.class, new com.netease.nimlib.qchat.d.a.d());
        handlers.put(com.netease.nimlib.qchat.d.c.al.class, new com.netease.nimlib.qchat.d.a.ae());
        handlers.put(dr.class, new com.netease.nimlib.qchat.d.a.ct());
        handlers.put(e.class, new com.netease.nimlib.qchat.d.a.c_2());
        handlers.put(com.netease.nimlib.qchat.d.c.bn.class, new bh());
        handlers.put(ec.class, new com.netease.nimlib.qchat.d.a.da());
        handlers.put(com.netease.nimlib.qchat.d.c.cq.class, new com.netease.nimlib.qchat.d.a.bz());
        handlers.put(com.netease.nimlib.qchat.d.c.g.class, new com.netease.nimlib.qchat.d.a.e());
        handlers.put(com.netease.nimlib.qchat.d.c.aq.class, new aj());
        handlers.put(com.netease.nimlib.qchat.d.c.l.class, new j());
        handlers.put(com.netease.nimlib.qchat.d.c.d.class, new com.netease.nimlib.qchat.d.a.b_2());
        handlers.put(dp.class, new com.netease.nimlib.qchat.d.a.cr());
        handlers.put(com.netease.nimlib.qchat.d.c.aj.class, new com.netease.nimlib.qchat.d.a.ac());
        handlers.put(com.netease.nimlib.qchat.d.c.c_2.class, new com.netease.nimlib.qchat.d.a.a_2());
        handlers.put(dn.class, new cp());
        handlers.put(com.netease.nimlib.qchat.d.c.ai.class, new com.netease.nimlib.qchat.d.a.ab());
        handlers.put(com.netease.nimlib.qchat.d.c.ay.class, new com.netease.nimlib.qchat.d.a.ar());
        handlers.put(com.netease.nimlib.qchat.d.c.h.class, new com.netease.nimlib.qchat.d.a.f());
        handlers.put(com.netease.nimlib.qchat.d.c.bj.class, new com.netease.nimlib.qchat.d.a.bd());
        handlers.put(com.netease.nimlib.qchat.d.c.bi.class, new com.netease.nimlib.qchat.d.a.bc());
        handlers.put(com.netease.nimlib.qchat.d.c.bh.class, new bb());
        handlers.put(com.netease.nimlib.qchat.d.c.m.class, new k());
        handlers.put(com.netease.nimlib.qchat.d.c.cz.class, new cf());
        handlers.put(com.netease.nimlib.qchat.d.c.db.class, new ch());
        handlers.put(com.netease.nimlib.qchat.d.c.v.class, new com.netease.nimlib.qchat.d.a.p());
        handlers.put(bx.class, new com.netease.nimlib.qchat.d.a.bp());
        handlers.put(com.netease.nimlib.qchat.d.c.bb.class, new com.netease.nimlib.qchat.d.a.au());
        handlers.put(com.netease.nimlib.qchat.d.c.j.class, new com.netease.nimlib.qchat.d.a.h());
        handlers.put(com.netease.nimlib.qchat.d.c.cg.class, new bw());
        handlers.put(com.netease.nimlib.qchat.d.c.ch.class, new com.netease.nimlib.qchat.d.a.bx());
        handlers.put(df.class, new cl());
        handlers.put(com.netease.nimlib.qchat.d.c.cf.class, new com.netease.nimlib.qchat.d.a.bv());
        handlers.put(com.netease.nimlib.qchat.d.c.k.class, new com.netease.nimlib.qchat.d.a.i());
        handlers.put(ce.class, new bu());
        handlers.put(com.netease.nimlib.qchat.d.c.cb.class, new com.netease.nimlib.qchat.d.a.bs());
        handlers.put(dg.class, new cm());
        handlers.put(com.netease.nimlib.qchat.d.c.ci.class, new by());
        handlers.put(dd.class, new cj());
        handlers.put(com.netease.nimlib.qchat.d.c.cy.class, new com.netease.nimlib.qchat.d.a.ce());
        handlers.put(com.netease.nimlib.qchat.d.c.i.class, new com.netease.nimlib.qchat.d.a.g());
        // 以下结果共用同一个处理器实例
        ResponseHandler sysNotifyHandler = new com.netease.nimlib.qchat.d.a.dd();
        // These twenty-four puts all take the same object. Giving one of these keys its own
        // handler means changing only its line, and the remaining keys keep sharing.
        handlers.put(com.netease.nimlib.qchat.d.c.s.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.by.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.bw.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.ck.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.a_2.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.cl.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.b_2.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.t.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.cd.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.cp.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.co.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.u.class, sysNotifyHandler);
        handlers.put(dk.class, sysNotifyHandler);
        handlers.put(dj.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.cj.class, sysNotifyHandler);
        handlers.put(dy.class, sysNotifyHandler);
        handlers.put(ee.class, sysNotifyHandler);
        handlers.put(cn_2.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.cm.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.r.class, sysNotifyHandler);
        handlers.put(dm.class, sysNotifyHandler);
        handlers.put(dl.class, sysNotifyHandler);
        handlers.put(com.netease.nimlib.qchat.d.c.bu.class, sysNotifyHandler);
        handlers.put(dx.class, sysNotifyHandler);
        // Two more entries with a null value, listed after the shared group. Like h and f above,
        // they are present as keys with no handler object.
        handlers.put(dw.class, null);
        handlers.put(dh.class, null);
        // This key lives in the qchat.d.c.a subpackage and is a different class from
        // qchat.d.c.a_2, which is in the shared group above. It gets its own instance of the
        // read-ack handler.
        handlers.put(com.netease.nimlib.qchat.d.c.a.a_2.class, new QChatSyncReadAckTimestampHandler());

        // The map returned is a plain mutable HashMap owned by the caller. Changing it does not
        // affect later calls, which build a new one each time.
        return handlers;
    }

    /**
     * Registration happens through the inherited register method, one call per map entry. The set
     * of registered classes is exactly the set of keys that buildHandlers puts.
     */
    @Override
    protected void registerHandlers() {
        // Entries are visited in HashMap order, which is unspecified. Nothing here may depend on
        // which response class is registered first.
        for (Map.Entry<Class<? extends BizResponse>, ResponseHandler> entry : buildHandlers().entrySet()) {
            // Null values are passed to register as they are, so the classes mapped to null are
            // registered too, with a null handler.
            register(entry.getKey(), entry.getValue());
        }
    }
}
