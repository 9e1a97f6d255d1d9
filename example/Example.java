import de.zenteren.cs8.mnscholz.util.GetOpt;
import de.zenteren.cs8.mnscholz.util.xml.DOMUtil;
import de.zenteren.cs8.mnscholz.util.xml.XMLException;

import org.w3c.dom.Document;

/**
 * prints the strings that XPath expressions select in an XML file:
 * java -cp target/classes example/Example.java -x XPATH [-x XPATH ...] FILE.xml
 */
public class Example {
	public static void main(String[] args) {
		try {
			GetOpt o = new GetOpt("x:", args);
			if (o.getRest().length != 1 || !o.isSet('x')) {
				System.err.println("usage: Example -x XPATH [-x XPATH ...] FILE.xml");
				System.exit(2);
			}
			Document d = DOMUtil.fileAsDoc(o.getRest()[0]);
			if (d == null) {
				System.err.println("cannot read XML file " + o.getRest()[0]);
				System.exit(1);
			}
			for (String x : o.get('x'))
				System.out.println(x + ": " + String.join(", ", DOMUtil.allStrings(d, x)));
		} catch (GetOpt.GetOptException | XMLException e) {
			System.err.println(e.getMessage());
			System.exit(2);
		}
	}
}
