/*
 * Wraps a single string so that equality, hashing and printing all delegate to it; two holders
 * with the same text are therefore equal and act as the same map key.
 */
package app.lazy

public class TextHolder(public val text: String)
{
    @Override
    public override fun equals(other: Any?): Boolean
    {
        return other is TextHolder && text == other.text
    }

    @Override
    public override fun hashCode(): Int
    {
        return text.hashCode()
    }

    @Override
    public override fun toString(): String
    {
        return text
    }
}
