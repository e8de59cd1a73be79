/*
 * Builds a reflection-based adapter for class types. A constructor from constructorConstructor and
 * a map of bound fields r go to s. The map is gathered from the class and each of its superclasses
 * and is keyed by JSON name. Each field's adapter, name and read/write flags come from its
 * annotations, the naming policy and excluder, and a repeated name throws.
 */
package com.a.a.b.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class q implements com.a.a.af
{
    private final com.a.a.b.f constructorConstructor;
    private final com.a.a.i fieldNamingPolicy;
    private final com.a.a.b.s excluder;

    public q(com.a.a.b.f constructorConstructor, com.a.a.i fieldNamingPolicy, com.a.a.b.s excluder)
    {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * Uses the adapter that g.a builds from the field's com.a.a.a.b annotation when that gives
     * one. With no annotation, or a null result, it falls back to context.a for the field's type.
     */
    com.a.a.ae<?> resolveFieldAdapter(com.a.a.j context, Field field, com.a.a.c.a<?> typeToken)
    {
        com.a.a.a.b annotation = field.getAnnotation(com.a.a.a.b.class);
        com.a.a.ae annotatedAdapter = annotation == null ? null : g.a(constructorConstructor, context, typeToken, annotation);
        com.a.a.ae typeAdapter = annotatedAdapter;
        if(typeAdapter == null)
        {
            typeAdapter = context.a(typeToken);
        }
        return typeAdapter;
    }

    private t createBoundField(com.a.a.j context, final Field field, final String name, final com.a.a.c.a<?> fieldType, boolean serialize, boolean deserialize)
    {
        // The flag goes to r, which then leaves the field unchanged whenever the value read for it
        // is null.
        boolean primitive = com.a.a.b.af.a(fieldType.a());
        t boundField = new r(this, name, serialize, deserialize, context, field, fieldType, primitive);
        return boundField;
    }

    static String resolveFieldName(com.a.a.i fieldNamingPolicy, Field field)
    {
        com.a.a.a.c serializedName = field.getAnnotation(com.a.a.a.c.class);
        // A field carrying com.a.a.a.c uses that exact name whatever policy the factory was given.
        // Clashes with such names are still caught in getBoundFields.
        String defaultValue = serializedName == null ? fieldNamingPolicy.a(field) : serializedName.a();
        return defaultValue;
    }

    private String fieldName(Field field)
    {
        return resolveFieldName(this.fieldNamingPolicy, field);
    }

    private Map<String, t> getBoundFields(com.a.a.j context, com.a.a.c.a<?> typeToken, Class<?> rawType)
    {
        Map<String, t> boundFields = new LinkedHashMap<>();
        if(!rawType.isInterface())
        {
            Type declaredType = typeToken.b();
            // Walk up the class hierarchy, collecting the fields of every class below Object
            while(rawType != Object.class)
            {
                for(Field field : rawType.getDeclaredFields())
                {
                    // Despite the name, excludesField returns true when the field takes part, so
                    // these say whether it is written and whether it is read. A field with both
                    // false is skipped and never made accessible.
                    boolean serialize = this.excludesField(field, true);
                    boolean deserialize = this.excludesField(field, false);
                    if(serialize || deserialize)
                    {
                        field.setAccessible(true);
                        Type fieldType = com.a.a.b.b.a(typeToken.b(), rawType, field.getGenericType());
                        t boundField = createBoundField(context, field, this.fieldName(field), com.a.a.c.a.a(fieldType), serialize, deserialize);
                        // Keys are JSON names, and put returns any field already stored under the
                        // same name. For example, a subclass and its superclass that both declare
                        // a plain field named id make the second put return the first, and the
                        // walk throws.
                        t previous = boundFields.put(boundField.g, boundField);
                        if(previous != null)
                        {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
                        }
                    }
                }
                // Moves up one level. The next token is built from the generic superclass together
                // with the current type and raw class, and its raw type drives the next round
                // until Object is reached.
                typeToken = com.a.a.c.a.a(com.a.a.b.b.a(typeToken.b(), rawType, rawType.getGenericSuperclass()));
                rawType = typeToken.a();
            }
        }
        return boundFields;
    }

    /**
     * Returns true only when both excluder.a checks return false for the given direction: one on
     * the field's declared type and one on the field itself.
     */
    static boolean excludesField(Field field, boolean serialize, com.a.a.b.s excluder)
    {
        if(!excluder.a(field.getType(), serialize))
        {
            if(!excluder.a(field, serialize))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> com.a.a.ae<T> a(com.a.a.j context, com.a.a.c.a<T> type)
    {
        Class<? super T> rawType = type.a();
        // Primitive raw types fail this test, so the factory returns null for them.
        if(Object.class.isAssignableFrom(rawType))
        {
            com.a.a.b.ae objectConstructor = constructorConstructor.a(type);
            Map<String, t> fields = this.getBoundFields(context, type, rawType);
            s<T> adapter = new s<>(objectConstructor, fields);
            return adapter;
        } else
        {
            return null;
        }
    }

    public boolean excludesField(Field field, boolean serialize)
    {
        return excludesField(field, serialize, excluder);
    }
}
