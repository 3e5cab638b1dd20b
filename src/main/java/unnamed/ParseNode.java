/*
 * Holds a parse node's kind, text span, position and links to its next sibling and parent.
 */
package unnamed;

public class ParseNode {	
	public int kind;
	public int start;
	public int end;
	public int column;
	public int depth;
	
	public String text;

	public ParseNode next;
	public ParseNode parent;
	
	public String toString()
	{
		return text;
	}
	
	public final static ParseNode forCode(final int code) {
		ParseNode result;
		
		switch (code) {
		case 'z':
		case '{':
		case '|':
			// For 'z', '{' and '|' the node is an anonymous subclass, so its getClass() differs
			// from plain nodes.
			result = new ParseNode() {
				public int code = '|';
			};
			break;
			
		default:
			result = new ParseNode();
			break;
		}
		result.kind = code;
		
		return result;
	}

}
