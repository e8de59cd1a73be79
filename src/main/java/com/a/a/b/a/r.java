package com.a.a.b.a;

import java.io.IOException;
import java.lang.reflect.Field;

class r extends t
{
    final q parent;
    final com.a.a.j context;
    final Field field;
    final com.a.a.c.a fieldType;
    final boolean isPrimitiveNullSkipped;
    final com.a.a.ae<?> typeAdapter;

    r(q parent, String name, boolean serialize, boolean deserialize, com.a.a.j context,
            Field field, com.a.a.c.a fieldType, boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.parent = parent;
        this.context = context;
        this.field = field;
        this.fieldType = fieldType;
        this.isPrimitiveNullSkipped = isPrimitive;
        this.typeAdapter = parent.resolveFieldAdapter(context, field, fieldType);
    }

    @Override
    void a(com.a.a.d.a jsonreader, Object target)
        throws IllegalAccessException, IOException
    {
        Object value;
        boolean flag;
        value = typeAdapter.b(jsonreader);
        if(value == null)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // Primitive fields keep their value when the JSON holds null
        if(!flag || !isPrimitiveNullSkipped)
        {
            field.set(target, value);
        }
    }

    @Override
    void a(com.a.a.d.d jsonwriter, Object target)
        throws IOException, IllegalAccessException
    {
        Object value = field.get(target);
        new y(context, typeAdapter, fieldType.b()).a(jsonwriter, value);
    }

    @Override
    public boolean a(Object target)
        throws IllegalAccessException
    {
        boolean flag;
        flag = h;
        if(!flag)
        {
            return false;
        }
        Object value = field.get(target);
        return value != target;
    }
}
