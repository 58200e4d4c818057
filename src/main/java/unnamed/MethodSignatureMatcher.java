/*
 * Finds, among methods reported one at a time by access flags, name and descriptor, the first
 * whose name and parameter types match a given reflected signature, and records whether a JSONType
 * annotation was seen. matchMethod is called once per method and stores the first match in
 * matchedMethod, after which it ignores later calls. getValueNames then reads the names held by
 * that match, and onAnnotation compares reported annotation class names with the JSONType
 * descriptor.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONType;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MethodSignatureMatcher {
    public static String jsonTypeName = TypeDescriptors.getDescriptor(JSONType.class);

    /**
     * Maps primitive type names to their one-letter JVM descriptors; used only for the element
     * type of primitive arrays.
     */
    public static final Map<String, String> primitiveDescriptors = new HashMap<String, String>() {{
        put("int", "I");
        put("boolean", "Z");
        put("byte", "B");
        put("char", "C");
        put("short", "S");
        put("float", "F");
        put("long", "J");
        put("double", "D");
    }};

    public final String methodName;
    public final Class<?>[] parameterTypes;

    public boolean annotated;
    public MethodInfo matchedMethod;

    public MethodSignatureMatcher(String methodName, Class<?>[] parameterTypes) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;

        matchedMethod = null;
    }

    public final boolean matchesParameterType(Type2 ci, String parameterDesc) {
        String className = ci.getClassName();
        StringBuilder arrayPrefix = new StringBuilder();
        while (className.endsWith("[]")) {
            className = className.substring(0, className.length() - 2);
            arrayPrefix.append('[');
        }
        if (arrayPrefix.length() != 0) {
            if (primitiveDescriptors.containsKey(className)) {
                className = arrayPrefix.append(primitiveDescriptors.get(className)).toString();
            } else {
                className = arrayPrefix.append('L').append(className).append(';').toString();
            }
        }
        return className.equals(parameterDesc);
    }

    public String[] getValueNames() {
        // Returns an empty array when nothing has matched or the matched method has no names
        // available.
        if (!(matchedMethod == null || !matchedMethod.namesAvailable)) {
            return matchedMethod.getNames().split(",");
        }
        return new String[0];
    }

    public void onAnnotation(String className) {
        if (jsonTypeName.equals(className)) {
            annotated = true;
        }
    }

    public MethodInfo matchMethod(int access, String name, String descriptor) {
        // Only the first matching method is kept; every later call returns null.
        if (matchedMethod != null) {
            return null;
        }
        if (!name.equals(methodName)) {
            return null;
        }
        Type2[] argTypes = Type2.getArgumentTypes(descriptor);
        int width = 0;
        // long and double take two local variable slots
        for (Type2 argType : argTypes) {
            String className = argType.getClassName();
            if (className.equals("long")
                    || className.equals("double")) {
                ++width;
            }
        }
        if (argTypes.length != parameterTypes.length) {
            return null;
        }
        for (int i = 0; i < argTypes.length; ++i) {
            if (!matchesParameterType(argTypes[i], parameterTypes[i].getName())) {
                return null;
            }
        }
        // The first argument is 0 for a static method and 1 otherwise; the second counts argument
        // slots, e.g. arguments long, String and double give 3 + 2 = 5.
        return matchedMethod = new MethodInfo(
                (Modifier.isStatic(access) ? 0 : 1),
                argTypes.length + width
        );
    }

    public boolean isAnnotated() {
        return annotated;
    }
}
