/*
 * Three ready-made ClassResolver instances decide which class names a template's new() may turn
 * into Class objects: one resolves any name, one first rejects three named utility classes, and
 * one rejects every name. Lookup goes through ClassUtil.forName, and a ClassNotFoundException is
 * rethrown as a template exception tied to env, so callers see a TemplateException both when a
 * name is refused and when the lookup fails.
 */
package unnamed;

import freemarker.core.Environment;
import freemarker.core._MessageUtil;
import freemarker.core._MiscTemplateException;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.utility.ClassUtil;
import freemarker.template.utility.Execute;
import freemarker.template.utility.ObjectConstructor;

/**
 * 用于解析模板中{@code new()}使用的类名。
 *
 * <p>此接口的实现作为静态final字段出现：
 * {@link #UNRESTRICTED_RESOLVER}，{@link #SAFER_RESOLVER}，和
 * {@link #ALLOWS_NOTHING_RESOLVER}。
 */
public interface ClassResolver {
    /**
     * 不做任何限制地解析类名。
     */
    public static final ClassResolver UNRESTRICTED_RESOLVER = new ClassResolver() {
        @Override
        public Class resolve(String className, Environment env, Template tplt)
                throws TemplateException {
            // A missing class surfaces as a _MiscTemplateException wrapping the
            // ClassNotFoundException, so callers only have to handle TemplateException.
            try {
                return ClassUtil.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new _MiscTemplateException(e, env);
            }
        }
    };

    /**
     * 与“UNRESTRICTED_RESOLVER”相同，但拒绝：
     *
     * <ul>
     *   <li> {@link Execute}
     *   <li> {@link ObjectConstructor}
     *   <li> {@code freemarker.template.utility.JythonRuntime}
     * </ul>
     */
    public static final ClassResolver SAFER_RESOLVER = new ClassResolver() {
        @Override
        public Class resolve(String className, Environment env, Template tplt)
                throws TemplateException {
            // Exact, case-sensitive comparison against the three full class names; any other name
            // goes on to the same lookup as UNRESTRICTED_RESOLVER. JythonRuntime is matched by a
            // string literal, so this check needs no compile-time reference to that class.
            if (className.equals(Execute.class.getName()) ||
                    className.equals(ObjectConstructor.class.getName()) ||
                    className.equals("freemarker.template.utility.JythonRuntime")) {
                throw _MessageUtil.newInstantiatingClassNotAllowedException(className, env);
            }
            try {
                return ClassUtil.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new _MiscTemplateException(e, env);
            }
        }
    };

    /**
     * 抛出异常，因此基本上完全关闭{@code new()}.
     */
    public static final ClassResolver ALLOWS_NOTHING_RESOLVER = new ClassResolver() {
        @Override
        public Class resolve(String className, Environment env, Template tplt)
                throws TemplateException {
            // Refuses before any lookup, so even a name with no matching class gets the
            // not-allowed exception rather than a not-found one.
            throw _MessageUtil.newInstantiatingClassNotAllowedException(className, env);
        }
    };

    /**
     * 解析类名。
     *
     * @param className 类名。
     * @param env 当前环境
     * @param tplt 模板。
     *
     * @return 解析得到的类。
     *
     * @throws TemplateException 无法解析该类时。
     */
    public Class resolve(String className, Environment env, Template tplt)
            throws TemplateException;
}
