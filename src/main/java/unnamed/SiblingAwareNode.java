/*
 * Extends FreeMarker's TemplateNodeModel with next- and previous-sibling accessors that return
 * this same node type and may throw TemplateModelException.
 */
package unnamed;

import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNodeModel;

/**
 * 可访问相邻兄弟节点的模板节点接口。
 */
public interface SiblingAwareNode extends TemplateNodeModel {

    public SiblingAwareNode getNextSibling() throws TemplateModelException;
    public SiblingAwareNode getPreviousSibling() throws TemplateModelException;

}
