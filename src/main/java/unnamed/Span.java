/*
 * Plain mutable holder for a name, a type, and start, end and length values.
 */
package unnamed;

class Span
{
    String  name;

    int     type;

    int     start;

    int     end;

    int     length;
}
