package unnamed;

import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * A template model whose contained values can be walked through with an iterator.
 */
public interface IterableTemplateModel extends TemplateModel {
    /**
     * Implementations report failures through TemplateModelException.
     */
    TemplateIterator iterator() throws TemplateModelException;
}
