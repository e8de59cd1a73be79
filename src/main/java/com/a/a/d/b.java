/*
 * Overrides u.a for reader a. A reader that is an h handles the call through o(). Any other reader
 * has its cached state i, filled by access$4800 while still 0, rewritten from 13, 12 or 14 to 9, 8
 * or 10.
 */
package com.a.a.d;

import com.a.a.b.a.h;
import com.a.a.b.u;

final class b extends u
{
    @Override
    public void a(a jsonreader)
    {
        if(jsonreader instanceof h)
        {
            ((h)jsonreader).o();
            return;
        }
        int i = jsonreader.i;
        if(i == 0)
        {
            i = a.access$4800(jsonreader);
        }

        if(i == 13)
        {
            jsonreader.i = 9;
        } else if(i == 12)
        {
            jsonreader.i = 8;
        } else if(i == 14)
        {
            jsonreader.i = 10;
        } else
        {
            // Any other state throws, naming the token found with its line, column and path.
            throw new IllegalStateException("Expected a name but was " + jsonreader.f() + "  at line " + jsonreader.v()
                    + " column " + jsonreader.w() + " path " + jsonreader.q());
        }
    }

}
