package unnamed;

import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateModelIterator;

/**
 * A template model whose contained values can be walked through with an iterator.
 */
public interface IterableTemplateModel extends TemplateModel {
    /**
     * Implementations report failures through TemplateModelException.
     */
    TemplateModelIterator iterator() throws TemplateModelException;
}
