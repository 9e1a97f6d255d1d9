package de.zenteren.cs8.mnscholz.util.sparql;

public class SparQLUtil
{
	private SparQLUtil()
	{	
	}
	
	public static String quoteRDFLiteral(String lit)
	{
		lit = lit.replace("\\", "\\\\");	// backslash
		lit = lit.replace("\t", "\\t");		// tab
		lit = lit.replace("\b", "\\b");		// backspace
		lit = lit.replace("\n", "\\n");		// line feed
		lit = lit.replace("\r", "\\r");		// carriage return
		lit = lit.replace("\f", "\\f");		// form feed
		lit = lit.replace("'", "\\'");		// single quote
		lit = lit.replace("\"", "\\\"");	// double quote
		 
		return "\"\"\"" + lit + "\"\"\"";
	}
}
