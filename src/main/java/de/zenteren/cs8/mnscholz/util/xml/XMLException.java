package de.zenteren.cs8.mnscholz.util.xml;

/**
 * unchecked exception for failures while handling XML (e.g., a malformed
 * XPath expression or an unparsable XML stream).
 * 
 */
public class XMLException extends RuntimeException
{
	public static final long serialVersionUID = 73498216512L;

	public XMLException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public XMLException(Throwable cause)
	{
		super(cause);
	}
}
