/*
 * Builds a text dump of any subclass instance by reflection: toString first gathers fields by
 * walking from the runtime class up through each superclass, then reads every gathered field from
 * this object and appends one line per field. Subclass fields come first, then each superclass in
 * turn; within one class the order is whatever getDeclaredFields returns, which Java does not fix.
 */
package cn.addapp.pickers.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Renders the object as one "name=value" line per field. It covers all fields declared on the
 * runtime class, plus only the public and protected fields of each superclass up to and including
 * Object.
 */
public class JavaBean implements Serializable {

    private static final long serialVersionUID = -6111323241670458039L;

    @Override
    public String toString() {
        List<Field> allFields = new ArrayList<>();
        Class subClass = getClass();
        // getDeclaredFields returns every modifier, statics included, so the private fields of the
        // runtime class and any static fields it declares, such as its own serialVersionUID, are
        // printed.
        allFields.addAll(Arrays.asList(subClass.getDeclaredFields()));//只可获取子类所有的属性
        Class superClass = Object.class;
        // Each pass moves one step up the chain and stops once Object has been visited. Example:
        // for a plain JavaBean instance the chain is JavaBean, then Object.
        while (subClass != superClass) {
            subClass = subClass.getSuperclass();
            // Object declares no fields, so the final pass adds nothing.
            Field[] superFields = subClass.getDeclaredFields();//只可获取父类public、protected的属性
            for (Field field : superFields) {
                int modifiers = field.getModifiers();
                // Private and package-private superclass fields are skipped, so JavaBean's own
                // serialVersionUID is left out whenever the runtime class is a subclass.
                if (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers)) {
                    allFields.add(field);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        Field[] fields = new Field[allFields.size()];
        allFields.toArray(fields);
        for (Field field : fields) {
            String name = field.getName();
            try {
                // Access is enabled so private fields are read too. A field that still cannot be
                // read throws here; its stack trace is printed and it is left out of the output.
                field.setAccessible(true);
                Object value = field.get(this);
                sb.append(name);
                sb.append("=");
                // StringBuilder.append(Object) writes "null" for a null value, so a null field
                // still shows as name=null.
                sb.append(value);
                sb.append("\n");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
