/*
 * Defines the result codes as enum constants, each holding a fixed int code that the constructor
 * stores and value() reads back. toString turns a constant's code into a Chinese description by
 * switching on the decimal form of each hex literal, and falls back to a generic text for a value
 * with no case. The static ErrorCode method maps a long back to a constant by range only: zero,
 * below 20000, or anything else. The only state is each constant's own code field.
 */
package com.melvinix.securecore.bean;

import com.melvinix.securecore.utils.ResultCodeUtils;

/**
 *
 * 封装了返回的错误码，可以将错误码转换成汉字字符串
 */
public enum  ResultCode {
    /**
     * SAR_OK is the only constant with value 0. Every other code starts with 0x0A00, and the low
     * 16 bits mark the group: 0x00xx, 0x10xx, 0x20xx, 0x21xx, 0x30xx, 0x40xx, 0x50xx and 0x60xx.
     */
    SAR_OK(0),
    /*基础错误*/
    SAR_FAIL(0x0A000001),//失败
    /**
     * Each constant passes its own literal, so ordinal() and value() are unrelated. For example,
     * SAR_FAIL has ordinal 1 but value 0x0A000001.
     */
    SAR_UNKNOWNERR(0x0A000002),//未知错误
    SAR_NOTSUPPORTYETERR(0x0A000003),//不支持的类型
    SAR_FILEERR(0x0A000004),//文件错误
    SAR_INVALIDHANDLEERR(0x0A000005),//对象句柄不存在
    SAR_INVALIDPARAMERR(0x0A000006),//输入、请求中的参数错误
    SAR_READFILEERR(0x0A000007),//读文件错误
    SAR_WRITEFILEERR(0x0A000008),//写文件错误
    SAR_NAMELENERR(0x0A000009),//名称长度不合法
    SAR_KEYUSAGEERR(0x0A00000A),//密钥用法错误
    SAR_MODULUSLENERR(0x0A00000B),//模数长度错误
    SAR_NOTINITIALIZEERR(0x0A00000C),//未初始化
    SAR_OBJERR(0x0A00000D),//对象错误，参数为空
    SAR_MEMORYERR(0x0A00000E),//内存分配错误
    SAR_TIMEOUTERR(0x0A00000F),//超时
    SAR_INDATALENERR(0x0A000010),//输入数据长度错误
    SAR_INDATAERR(0x0A000011),//输入数据错误
    SAR_GENRANDERR(0x0A000012),//生成随机数错误
    SAR_HASHOBJERR(0x0A000013),//HASH对象错误
    SAR_HASHERR(0x0A000014),//HASH错误
    SAR_GENRSAKEYERR(0x0A000015),//RSA密钥生成错误
    SAR_RSAMODULUSLENERR(0x0A000016),//RSA模数长度错误
    SAR_CSPIMPORTPUBKEYERR(0x0A000017),//导入公钥错误
    SAR_RSAENCERR(0x0A000018),//RSA加密错误
    SAR_RSADECERR(0x0A000019),//RSA解密错误
    SAR_HASHNOTEQUALERR(0x0A00001A),//HASH结果不一致
    SAR_KEYNOTFOUNDERR(0x0A00001B),//密钥不存在
    SAR_CERTNOTFOUNDERR(0x0A00001C),//证书不存在
    SAR_NOTEXPORTERR(0x0A00001D),//未导出
    SAR_DECRYPTPADERR(0x0A00001E),//解密填充部分时错误
    SAR_MACLENERR(0x0A00001F),//MAC长度错误
    SAR_BUFFERTOOSMALL(0x0A000020),//缓冲区长度不足
    SAR_KEYINFOTYPEERR(0x0A000021),//密钥信息类型错误
    /*设备错误*/
    SAR_NOTEVENTERR(0x0A000022),//非事件错误
    SAR_DEVICEREMOVEDERR(0x0A000023),//设备已经移除
    SAR_PININCORRECT(0x0A000024),//协作端PIN码错误
    SAR_PINLOCKED(0x0A000025),//PIN码已经锁定
    SAR_PININVALID(0x0A000026),//PIN码非法
    SAR_PINLENRANGE(0x0A000027),//PIN码长度范围错误
    /*存储错误*/
    SAR_USERALREADYLOGGEDIN(0x0A000028),//用户已经登录
    SAR_USERPINNOTINITIALIZED(0x0A000029),//尚未初始化用户PIN码
    SAR_USERTYPEINVALID(0x0A00002A),//用户类型不合法
    SAR_APPLICATIONNAMEINVALID(0x0A00002B),//应用名称不合法
    SAR_APPLICATIONEXISTS(0x0A00002C),//应用已经存在
    SAR_USERNOTLOGGEDIN(0x0A00002D),//用户尚未登录
    SAR_APPLICATIONNOTEXISTS(0x0A00002E),//应用不存在
    SAR_FILEALREADYEXISTS(0x0A00002F),//文件已经存在
    SAR_NOROOM(0x0A000030),//空间不足
    SAR_FILENOTEXISTS(0x0A000031),//文件不存在
    SAR_REACHMAXCONTAINERCOUNT(0x0A000032),//容器数目达到上限
    /**
     * The codes jump from 0x0A000032 to 0x0A001001, and then from 0x0A001001 to 0x0A001004. No
     * constant carries 0x0A001002 or 0x0A001003.
     */
    SAR_DEVICENOTEXIST(0x0A001001),//设备不存在
    SAR_CONTAINERNOTEXIST(0x0A001004),//容器不存在
    SAR_CONTAINERALREADYEXIST(0x0A001005),//容器已经存在
    SAR_PINERR(0x0A001006),//PIN码错误
    SAR_USERCANCELERR(0x0A001007),//用户退出
    SAR_APPLICATIONALREADYOPENED(0x0A001008),//应用已经打开
    SAR_CONTAINERALREADYOPENED(0x0A001009),//容器已经打开
    SAR_ENCRYPTERR(0x0A00100A),//加密失败
    SAR_ENCRYPTPADERR(0x0A00100B),//加密填充失败
    SAR_DECRYPTERR(0x0A00100C),//解密失败
    SAR_PARSEERR(0x0A00100D),//解析内容失败
    SAR_GENROOTERR(0x0A00100E),//根密钥生成计算失败
    SAR_COMPUTEERR(0x0A00100F),//计算失败
    SAR_HARDWAREERR(0x0A001010),//获取硬件信息失败
    SAR_DATAKEYERR(0x0A001011),//本地数据密钥错误
    SAR_NOTAUTHORIZED(0x0A001012),//第三方应用尚未认证
    SAR_NOTSUPPORTALG(0x0A001013),//不支持的算法
    SAR_CONTAINERTYPEERR(0x0A001014),//请求的操作与容器类型不一致
    SAR_KEYALREADYEXISTS(0x0A001015),//密钥对已经存在
    SAR_ALREADYCLOSED(0x0A001016),//对象已经关闭
    SAR_MAXOPENEDCIPHEROBJCOUNT(0x0A001017),//打开的密码对象数量已经达到允许的最大值

    /*客户端与协作端返回的错误码（针对服务端的错误）*/
    SAR_SERVERCOMMERR(0x0A002000),//与协作端通信出错
    SAR_SERVERPARAMMISSING(0x0A002001),//客户端请求中参数错误
    SAR_SERVERFAILEDSPECIFIED(0x0A002002),//协作端发生内部错误
    SAR_SERVERITEMNOTFOUND(0x0A002003),//客户端所请求对象不存在
    SAR_SERVERNOMORESERVICE(0x0A002004),//协作端不能提供更多服务
    SAR_SERVERNOLOGINAUTH(0x0A002005),//客户端未登录或未认证
    SAR_SERVERDBERROR(0x0A002006),//协作端数据库错误
    
    /**
     * No constant carries 0x0A002007. The codes go from 0x0A002006 straight to 0x0A002008.
     */
    SAR_SERVERVERSIONERROR(0x0A002008),//客户端请求的版本号错误
    SAR_SERVEROPCODEERROR(0x0A002009),//客户端请求的操作码错误
    SAR_SERVERUNKNOWNERROR(0x0A00200A),//协作端未知错误

    /*与协作端通信出错的错误码*/

    SAR_SERVERCREATESOCKETERR(0x0A002101),//创建SOCKET失败，无法连接协作端
    /**
     * This group uses the 0x0A0021xx range, numbered upward from 0x0A002101.
     */
    SAR_SERVERCONNECTERR(0x0A002102),//连接协作端失败
    SAR_SERVERSENDERR(0x0A002103),//向协作端发送数据失败
    SAR_SERVERRECVERR(0x0A002104),//从协作端收取数据失败
    SAR_SERVERRELEASESOCKETERR(0x0A002105),//释放与协作端的连接失败
    SAR_SERVERLISTEMPTY(0x0A002106),//可选择的协作端列表为空
    SAR_SERVERNOTAVAILABLE(0x0A002107),//无法连接到可用的协作端
    SAR_SERVERMAKEREQUESTERR(0x0A002108),//生成请求消息失败
    SAR_SERVERPARSERESPONSEERR(0x0A002109),//解析协作端响应消息失败

    /*备份、恢复、损坏根密钥恢复*/
    SAR_KEYBACKUPDATAERR(0x0A003001),//备份的密钥数据错误
    SAR_ROOTKEYALREADYEXIST(0x0A003002),//根密钥已经存在
    SAR_ROOTKEYBACKUPNONEXIST(0x0A003003),//根密钥没有备份

    /**
     * This is the only constant in the 0x0A0040xx range.
     */
    SAR_THREADSYNCHRONIZEERR(0x0A004000),//线程同步发生错误

    /*以下为协作端安全模块返回的错误码（针对协作端）*/
    SAR_SERVER_INVALIDPARAMERR(0x0A005001),//协作端参数错误
    SAR_SERVER_NO_RECORD(0x0A005002),//协作端找不到对应记录
    SAR_SERVER_ENCRYPT_ERR(0x0A005003),//协作端加密失败
    SAR_SERVER_GEN_RANDOM(0x0A005004),//协作端随机数生成失败
    SAR_SERVER_HASH_ERR(0x0A005005),//协作端哈希失败
    SAR_SERVER_BASE64_ERR(0x0A005006),//协作端Base64编码失败
    SAR_SERVER_DECRYPT_ERR(0x0A005007),//协作端解密失败
    SAR_SERVER_PININCORRECT(0x0A005008),//协作端Pin码校验失败
    SAR_SERVER_MAX_PINID(0x0A005009),//协作端PIN_ID已到最大值
    /**
     * The literal is hex, so after 0x0A005009 the decimal value jumps by 7, from 167792649 to
     * 167792656. The matching case in toString uses 167792656.
     */
    SAR_SERVER_GENKEY_ERR(0x0A005010),//协作端生成密钥失败
    SAR_SERVER_SIGN_ERR(0x0A005011),//协作端签名失败
    SAR_SERVER_PKISERVER_ERR(0x0A005012),//协作端签名失败
    SAR_SERVER_DB_ERR(0x0A005013),//协作端密码机运算错误
    SAR_SERVER_UNKNOWNERR(0x0A005014),//协作端其它未知错误
    SAR_SERVER_VERIFY_RR(0x0A005015),//协作端验证签名错误
    
    /*以下是返回的其他的错误信息*/
    SAR_GENKEYERR(0x0A006001),		//密钥生成错误
    SAR_SM2_COMPUTEERR(0x0A006002), 	//sm2计算失败
    SAR_MAX_TIME(0x0A006003),		//最大尝试次数
    SAR_VERIFY_SIGN(0x0A006004),		//验证签名结果
    SAR_CLIENT_ERR(0x0A006005),		//服务不可用
    SAR_ROOT_ERR(0x0A006006),		//根密钥计算失败
    /**
     * The semicolon ends the constant list. Each constant's constructor runs once, when the enum
     * class is initialized.
     */
    SAR_IMPORTKEY_ERR(0x0A006007);		//导入密钥失败

    private String TAG = "ResultCode";

    /**
     * An enum constructor is implicitly private, so only the constant declarations above can
     * create values.
     */
    private ResultCode(int value) {
        this.value = value;
    }

    /**
     * This is final, so no constant body can override it. toString switches on the value it
     * returns.
     */
    public final int value() {
        return this.value;
    }

    /**
     * This field holds the code passed to the constructor. value() and toString read it on every
     * call.
     */
    public int value;

    /**
     * 返回带汉字描述的错误码字符串
     */
    @Override
    public final String toString() {
        new ResultCodeUtils();
        // Each case is the decimal form of a hex literal. For example, 0x0A000000 is 10 × 16^6 =
        // 167772160, so SAR_FAIL's 0x0A000001 becomes case 167772161.
        switch(this.value())
        {
            // Only SAR_OK reaches this case, because it is the only code equal to 0.
            case 0:return "成功";
            //基础错误
            case 167772161:return "失败";
            case 167772162:return "未知错误";
            case 167772163:return "不支持的类型";
            case 167772164:return "文件错误";
            case 167772165:return "对象句柄不存在";
            case 167772166:return "输入、请求中的参数错误";
            case 167772167:return "读文件错误";
            case 167772168:return "写文件错误";
            case 167772169:return "名称长度不合法";
            case 167772170:return "密钥用法错误";
            case 167772171:return "模数长度错误";
            case 167772172:return "未初始化";
            case 167772173:return "对象错误，参数为空";
            case 167772174:return "内存分配错误";
            case 167772175:return "超时";
            case 167772176:return "输入数据长度错误";
            case 167772177:return "输入数据错误";
            case 167772178:return "生成随机数错误";
            case 167772179:return "HASH对象错误";
            case 167772180:return "HASH错误";
            case 167772181:return "RSA密钥生成错误";
            case 167772182:return "RSA模数长度错误";
            case 167772183:return "导入公钥错误";
            case 167772184:return "RSA加密错误";
            case 167772185:return "RSA解密错误";
            case 167772186:return "HASH结果不一致";
            case 167772187:return "密钥不存在";
            case 167772188:return "证书不存在";
            case 167772189:return "未导出";
            case 167772190:return "解密填充部分时错误";
            case 167772191:return "MAC长度错误";
            case 167772192:return "缓冲区长度不足";
            case 167772193:return "密钥信息类型错误";
            case 167772194:return "非事件错误";
            case 167772195:return "设备已经移除";
            case 167772196:return "协作端PIN码错误";
            case 167772197:return "PIN码已经锁定";
            case 167772198:return "PIN码非法";
            case 167772199:return "PIN码长度范围错误";
            case 167772200:return "用户已经登录";
            case 167772201:return "尚未初始化用户PIN码";
            case 167772202:return "用户类型不合法";
            case 167772203:return "应用名称不合法";
            case 167772204:return "应用已经存在";
            case 167772205:return "用户尚未登录";
            case 167772206:return "应用不存在";
            case 167772207:return "文件已经存在";
            case 167772208:return "空间不足";
            case 167772209:return "文件不存在";
            case 167772210:return "容器数目达到上限";

            // 0x0A001001 is 167772160 + 0x1001 (4097), which gives 167776257 for
            // SAR_DEVICENOTEXIST.
            case 167776257:return "设备不存在";
            case 167776260:return "容器不存在";
            case 167776261:return "容器已经存在";
            case 167776262:return "PIN码错误";
            case 167776263:return "用户退出";
            case 167776264:return "应用已经打开";
            case 167776265:return "容器已经打开";
            case 167776266:return "加密失败";
            case 167776267:return "加密填充失败";
            case 167776268:return "解密失败";
            case 167776269:return "解析内容失败";
            case 167776270:return "根密钥生成计算失败";
            case 167776271:return "计算失败";
            case 167776272:return "获取硬件信息失败";
            case 167776273:return "本地数据密钥错误";
            case 167776274:return "第三方应用尚未认证";
            case 167776275:return "不支持的算法";
            case 167776276:return "请求的操作与容器类型不一致";
            case 167776277:return "密钥对已经存在";
            case 167776278:return "对象已经关闭";
            case 167776279:return "打开的密码对象数量已经达到允许的最大值";
            // 客户端与协作端的错误码
            case 167780352:return "与协作端通信出错";
            // 0x0A002001 is 167772160 + 8193, which gives 167780353.
            case 167780353:return "客户端请求中参数错误";
            case 167780354:return "协作端发生内部错误";
            case 167780355:return "客户端所请求对象不存在";
            case 167780356:return "协作端不能提供更多服务";
            case 167780357:return "客户端未登录或未认证";
            case 167780358:return "协作端数据库错误";
            // After 167780358 the next case is 167780360, because no code is 0x0A002007
            // (167780359).
            case 167780360:return "客户端请求的版本号错误";
            case 167780361:return "客户端请求的操作码错误";
            case 167780362:return "协作端未知错误";
            // 0x0A002101 is 167772160 + 8449, which gives 167780609 for SAR_SERVERCREATESOCKETERR.
            case 167780609:return "创建SOCKET失败，无法连接协作端";
            case 167780610:return "连接协作端失败";
            case 167780611:return "向协作端发送数据失败";
            case 167780612:return "从协作端收取数据失败";
            case 167780613:return "释放与协作端的连接失败";
            case 167780614:return "可选择的协作端列表为空";
            case 167780615:return "无法连接到可用的协作端";
            case 167780616:return "生成请求消息失败";
            case 167780617:return "解析协作端响应消息失败";

            // 0x0A003001 is 167772160 + 12289, which gives 167784449.
            case 167784449:return "备份的密钥数据错误";
            case 167784450:return "根密钥已经存在";
            case 167784451:return "根密钥没有备份";
            //线程同步错误
            case 167788544:return "线程同步发生错误";

            /* 协作端返回的错误码*/
            case 167792641:return "协作端参数错误";
            // 0x0A005002 is 167772160 + 20482, which gives 167792642.
            case 167792642:return "协作端找不到对应记录";
            case 167792643:return "协作端加密失败";
            case 167792644:return "协作端随机数生成失败";
            case 167792645:return "协作端哈希失败";
            case 167792646:return "协作端Base64编码失败";
            case 167792647:return "协作端解密失败";
            case 167792648:return "协作端Pin码校验失败";
            case 167792649:return "协作端PIN_ID已到最大值";
            // 167792656 is 0x0A005010, the code of SAR_SERVER_GENKEY_ERR.
            case 167792656:return "协作端生成密钥失败";
            case 167792657:return "协作端签名失败";
            case 167792658:return "协作端签名失败";
            case 167792659:return "协作端密码机运算错误";
            case 167792660:return "协作端其它未知错误";
            case 167792661:return "协作端验证签名错误";
            
            // 0x0A006001 is 167772160 + 24577, which gives 167796737 for SAR_GENKEYERR.
            case 167796737:return "密钥生成错误";
            case 167796738:return "SM2计算失败";
            case 167796739:return "最大尝试次数";
            case 167796740:return "SM2验证失败";
            case 167796741:return "服务不可用";
            case 167796742:return "根密钥计算失败";
            case 167796743:return "导入密钥失败";

            // This case is reached only by a value that none of the cases above lists, and it
            // returns the generic unknown-code text.
            default:return "未知错误码";
        }
    }


    // 将long类型的错误码转换成相应的错误码枚举
    public static ResultCode ErrorCode(long ret){
        // The mapping never looks up the constant whose value equals ret; it tests ranges only.
        // For example, passing SAR_FAIL's own code 167772161 returns SAR_COMPUTEERR, not SAR_FAIL.
        try {
            // The int literal is widened to long, so only an exact 0 returns SAR_OK.
            if (ret == 0x00000000) {
                return SAR_OK;

            } else if (ret < 20000) {
                // Every nonzero value below 20000 lands here, negatives included. For example,
                // both 19999 and -1 return SAR_SERVER_INVALIDPARAMERR.
                return SAR_SERVER_INVALIDPARAMERR;
            } else {
                // Any value of 20000 or more lands here, such as 20000 itself or any 0x0A00xxxx
                // code.
                return SAR_COMPUTEERR;
            }
        }catch (Exception ex){
           // The stack trace goes to standard error, and control then falls through to the return
           // after the catch.
           ex.printStackTrace();
        }
        // This return is reached only when the try block ends in an exception.
        return SAR_COMPUTEERR;
    }


}
