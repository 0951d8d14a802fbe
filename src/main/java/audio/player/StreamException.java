/*
 * Checked exception carrying only an integer code and no message.
 */
package audio.player;

public final class StreamException extends Exception
{
	public final int code;

	public StreamException(int code)
	{
		this.code = code;
	}
}
