/*
 * Parses an XML string into a tree of XmlNode entries by consuming a ParseState's remaining text
 * from the front. parse cleans the input with prepare, then parseContent loops over it: text
 * before a "<" becomes a text node, and a tag is handed to parseInstruction, parseComment,
 * parseCData or parseElement depending on what follows the "<". parseElement recurses through
 * parseContent with a fresh state that carries the element name. That child level returns once it
 * consumes the matching closing tag and hands the leftover text back to the parent.
 */
import java.util.Hashtable;

public final class XmlParser
{
    /**
     * Each nesting level has its own instance; the parse methods change and return the state they
     * receive, and only parseElement creates a new one, for the child level.
     */
    private static class ParseState
    {
        public ParseState()
        {
            remaining = new String();
            nodes = new StringList();
            tagName = new String();
        }

        /** the text that is still to be parsed */
        public String remaining;
        /** the nodes parsed at this level */
        public StringList nodes;
        /** the name of the tag whose contents are parsed */
        public String tagName;
    }

    /** Substring helper: returns pString.substring(pLeft, pEnd) if the
     *  string reaches pEnd, otherwise the rest of the string from pLeft.
     */
    private static String safeSubstring(String pString, int pLeft, int pEnd) {
        if(pString.length() >= pEnd) {
            return pString.substring(pLeft, pEnd);
        } else {
            return pString.substring(pLeft);
        }
    }
    /**
     * Both fields are static and so shared by all parsers; parse resets count and replaces tree
     * before parsing, and replaces tree again before returning.
     */
    public static int count = 0;
    public static StringList tree = new StringList();
    public XmlParser()
    {
    }

    /**
     * The top-level state keeps an empty tagName, so parsing runs until the input is used up, and
     * the collected nodes become children of an element named "ROOT".
     */
    public final XmlNode parse(String pXml)
    {
        count = 0;
        tree = new StringList();
        ParseState parserState = new ParseState();
        parserState.remaining = prepare(pXml);
        XmlNode root = XmlNode.create();
        root.name = "ROOT";
        parserState = parseContent(parserState);
        root.children = parserState.nodes;
        tree = new StringList();
        return root;
    }

    private ParseState parseContent(ParseState state) {

        while(state.remaining.length() != 0) {
            int index = state.remaining.indexOf("<");
            
            // An index of -1 means no tag is left, and any other nonzero value means text comes
            // first; for "ab<c/>" the index is 2, giving a text node "ab" and leaving "<c/>".
            if(index != 0) {
                // text up to the next tag
                int nodeIndex = state.nodes.size();
                state.nodes.setNode(XmlNode.textNode(), nodeIndex);
                
                if(index == -1) {
                    state.nodes.setProperty(decodeEntities(state.remaining), nodeIndex, "value");
                    state.remaining = "";
                    continue;
                }
                state.nodes.setProperty(decodeEntities(safeSubstring(state.remaining, 0, index)), nodeIndex, "value");
                state.remaining = safeSubstring(state.remaining, index, state.remaining.length());
                continue;
            }
            // safeSubstring keeps these prefix tests from throwing on a short remainder; for a
            // lone "<" every slice is empty and none matches.
            if(safeSubstring(state.remaining, 1, 2).equals("?")) {
                state = parseInstruction(state);
            } else if(safeSubstring(state.remaining, 1, 4).equals("!--")) {
                state = parseComment(state);
            } else if(safeSubstring(state.remaining, 1, 9).equals("![CDATA[")) {
                state = parseCData(state);
            } else {
                // closing tag of the enclosing element ends this level
                if(safeSubstring(state.remaining, 1, state.tagName.length() + 3).equals("/" + state.tagName + ">") || removeWhitespace(safeSubstring(state.remaining, 1, state.tagName.length() + 3)).equals("/" + state.tagName)) {
                    // This drops the closing tag through its '>', white space before it included,
                    // and hands the rest back to the parent level.
                    state.remaining = safeSubstring(state.remaining, state.remaining.indexOf(">") + 1, state.remaining.length());
                    state.tagName = "";
                    return state;
                }
                // Reached for opening tags and for closing tags of other elements; with tagName
                // "a", both "</a>" (slice "/a>") and "</a >" (slice "/a " with its space removed)
                // return above instead.
                state = parseElement(state);
            }
        }
        return state;
    }

    private ParseState parseElement(ParseState state) {

        int index = state.remaining.indexOf(">");
        // For "<br/>x" the '>' is at 4 and the '/' at 3, so index becomes 3, the tag text is "br",
        // and the remainder after the "/>" is "x".
        boolean selfClosing = safeSubstring(state.remaining, index - 1, index).equals("/");
        if(selfClosing) {
            index--;
        }
        // Newlines and tabs become spaces, so the first space separates the name from the
        // attributes; runs of spaces stay, but the name and each attribute name have their
        // whitespace removed later.
        String tag = normalizeWhitespace(safeSubstring(state.remaining, 1, index));
        int spaceIndex = tag.indexOf(" ");
        String attributes = new String();
        String name = tag;
        if(spaceIndex != -1) {
            name = tag.substring(0, spaceIndex);
            attributes = tag.substring(spaceIndex + 1, tag.length());
        }
        int nodeIndex = state.nodes.size();
        state.nodes.setNode(XmlNode.elementNode(), nodeIndex);
        state.nodes.setProperty(removeWhitespace(name), nodeIndex, "name");
        if(attributes.length() > 0) {
            state.nodes.setProperty(parseAttributes(attributes), nodeIndex, "attributes");
        }
        // The child level starts right after the '>' and stops at "</name>"; if that closing tag
        // never appears, the element takes the rest of the input as its contents.
        if(!selfClosing) {
            ParseState child = new ParseState();
            child.remaining = safeSubstring(state.remaining, index + 1, state.remaining.length());
            child.tagName = name;
            ParseState childResult = parseContent(child);
            state.nodes.setProperty(childResult.nodes, nodeIndex, "contents");
            state.remaining = childResult.remaining;
        } else {
            // index was moved back onto the '/', so adding 2 skips "/>".
            state.remaining = safeSubstring(state.remaining, index + 2, state.remaining.length());
        }
        return state;
    }

    private ParseState parseInstruction(ParseState state) {
        int end = state.remaining.indexOf("?>");
        // The value excludes the leading "<?" and the closing "?>".
        String value = safeSubstring(state.remaining, 2, end);
        int nodeIndex = state.nodes.size();
        state.nodes.setNode(XmlNode.instructionNode(), nodeIndex);
        state.nodes.setProperty(value, nodeIndex, "value");
        state.remaining = safeSubstring(state.remaining, end + 2, state.remaining.length());
        return state;
    }

    private ParseState parseComment(ParseState state) {
        int end = state.remaining.indexOf("-->");
        // Offset 4 skips "<!--".
        String value = safeSubstring(state.remaining, 4, end);
        int nodeIndex = state.nodes.size();
        state.nodes.setNode(XmlNode.commentNode(), nodeIndex);
        state.nodes.setProperty(value, nodeIndex, "value");
        state.remaining = safeSubstring(state.remaining, end + 3, state.remaining.length());
        return state;
    }

    private ParseState parseCData(ParseState state) {
        int end = state.remaining.indexOf("]]>");
        // Offset 9 skips "<![CDATA["; the value is stored as a text node without entity decoding,
        // unlike ordinary text.
        String value = safeSubstring(state.remaining, 9, end);
        int nodeIndex = state.nodes.size();
        state.nodes.setNode(XmlNode.textNode(), nodeIndex);
        state.nodes.setProperty(value, nodeIndex, "value");
        state.remaining = safeSubstring(state.remaining, end + 3, state.remaining.length());
        return state;
    }

    /**
     * Reads name=value pairs until no '=' is left. For a="1" b='x' the double quote comes first,
     * giving a=1, and the rest " b='x'" then gives b=x.
     */
    private Hashtable parseAttributes(String pInput) {
        Hashtable hashtable = new Hashtable();
        for(;;) {
            int equalsSign = pInput.indexOf("=");
            if(pInput.length() == 0 || equalsSign == -1) {
                return hashtable;
            }
            int singleQuotePos = pInput.indexOf("'");
            int doubleQuotePos = pInput.indexOf("\"");
            int quotePos = 0;
            String quote = new String();
            // Whichever quote kind appears first opens the value, and the next quote of the same
            // kind closes it.
            if((singleQuotePos < doubleQuotePos && singleQuotePos != -1) || doubleQuotePos == -1) {
                quotePos = singleQuotePos;
                quote = "'";
            }
            if((doubleQuotePos < singleQuotePos || singleQuotePos == -1) && doubleQuotePos != -1) {
                quotePos = doubleQuotePos;
                quote = "\"";
            }
            int valueEnd = pInput.indexOf(quote, quotePos + 1);
            String value = pInput.substring(quotePos + 1, valueEnd);
            // Hashtable.put overwrites, so a repeated attribute name keeps its last value.
            hashtable.put(removeWhitespace(pInput.substring(0, equalsSign)), decodeEntities(value));
            pInput = pInput.substring(valueEnd + 1, pInput.length());
        }
    }

    private static String prepare(String pInput) {
        /*
         * Convert carriage-newline pairs and single carriage
         * characters to newlines
         */
        StringList stringList = new StringList();
        // "\r\n" pairs are turned into "\n" first, so the pass for single "\r" cannot turn one
        // pair into two line breaks.
        stringList.split(pInput, "\r\n");
        stringList.split(stringList.join("\n"), "\r");
        
        /*
         * Remove a leading XML declaration
         */
        String text = stringList.join("\n");
        int i = text.indexOf("<");
        // If the text has no '<', i is -1, and startsWith with a negative offset returns false.
        if(text.startsWith("<?x", i) || text.startsWith("<?X", i)) {
            /*
             *  Get rid of the <?xml tag
             */
            text = text.substring(text.indexOf("?>") + 2, text.length());
        }

        /*
         * Remove the DOCTYPE declaration
         */
        
        int k;
        
        // The substring below drops everything up to the end of the declaration, including any
        // text before it.
        if((k = text.indexOf("<!DOCTYPE")) != -1) {

            int idx = text.indexOf( ">", k ) + 1;
            int idx2;

            // an internal subset ends with "]>"
            if ( ( idx2 = text.indexOf( "[", k ) ) < idx && idx2 != -1 )
            {
                // An internal subset can hold '>' characters, as in "<!DOCTYPE a [<!ENTITY x
                // 'y'>]>", so when a '[' comes before the first '>', the declaration ends at "]>".
                idx = text.indexOf( "]>", k ) + 2;
            }

            text = text.substring( idx, text.length() );
        }

        return text;
    }

    /**
     * Deletes newlines, spaces and tabs outright, unlike normalizeWhitespace, which replaces them.
     */
    private static String removeWhitespace(String pInput)
    {
        StringList list = new StringList();
        list.split(pInput, "\n");
        list.split(list.join(""), " ");
        list.split(list.join(""), "\t");
        return list.join("");
    }

    private static String normalizeWhitespace(String pInput)
    {
        StringList normalizedList = new StringList();
        normalizedList.split(pInput, "\n");
        normalizedList.split(normalizedList.join(" "), "\t");
        return normalizedList.join(" ");
    }

    private static String decodeEntities(String pInput)
    {
        StringList list = new StringList();
        // Each split and join pair replaces every occurrence of one entity; only these five named
        // entities are decoded, and numeric references stay as they are.
        list.split(pInput, "&lt;");
        list.split(list.join("<"), "&gt;");
        list.split(list.join(">"), "&quot;");
        list.split(list.join("\""), "&apos;");
        // &amp; is decoded last, so "&amp;lt;" yields the text "&lt;" rather than '<'.
        list.split(list.join("'"), "&amp;");
        return list.join("&");
    }
}
