package unnamed;

import freemarker.core.TemplateValueFormatException;
import freemarker.template.TemplateModelException;

/**
 * Formatter that turns {@link TemplateValueModel}-s into text.
 */
public abstract class TemplateValueFormatter extends ValueFormatBase {
	/**
	 * Formats the value of the given model to a string.
	 */
	public abstract String formatValue(TemplateValueModel model) throws
			TemplateValueFormatException, TemplateModelException;

    /**
     * Returns formatValue's string as an Object; subclasses implement formatValue, not this.
     */
    public Object format(TemplateValueModel model) throws TemplateValueFormatException, TemplateModelException {
        return formatValue(model);
    }

    public abstract boolean isLocaleSensitive();
}
