package unnamed;

import freemarker.core.TemplateValueFormat;
import freemarker.core.TemplateValueFormatException;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;

/**
 * Formatter that turns {@link TemplateNumberModel}-s into text.
 */
public abstract class TemplateValueFormatter extends TemplateValueFormat {
	/**
	 * Formats the value of the given model to a string.
	 */
	public abstract String formatValue(TemplateNumberModel model) throws
			TemplateValueFormatException, TemplateModelException;

    /**
     * Returns formatValue's string as an Object; subclasses implement formatValue, not this.
     */
    public Object format(TemplateNumberModel model) throws TemplateValueFormatException, TemplateModelException {
        return formatValue(model);
    }

    public abstract boolean isLocaleSensitive();
}
