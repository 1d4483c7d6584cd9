import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Static methods for String operation
 * 
 */
public final class TextUtil {
  
  /**
   * Load an image from a given file name relative to "/res/".
   * 
   * <p>This method loads the image with the given filename 
   * from one of the subdirectories /res/96/, /res/128/, /res/176/ 
   * or /res/240/ -- the subdirectory is chosen as the highest one, 
   * that is not wider than the screen width.</p>
   * 
   * <p>As last resort all images are searched in 
   * <code>/res/common/</code>.</p>
   * 
   * @param fileName the file name of the of the image
   * @return the image object of <code>null</code> 
   *          if the image was not found for loading
   * @see Image#createImage(java.lang.String)
   * @see TextUtil#readResource(java.lang.String)
   */
  public static Image loadImage(String fileName) {
    
    // get image path based on screen width
    String imagePath = DeviceInfo.screenWidth >= 240 
    ? "/res/240/" 
    : DeviceInfo.screenWidth >= 176 
      ? "/res/176/" 
      : DeviceInfo.screenWidth >= 128
        ? "/res/128/"
        : "/res/96/"; 
    Image image = null;
    
    // try to load the image
    try {
      // The folder is the largest of 240, 176, 128 and 96 that is not wider than the screen: a 200
      // pixel screen uses /res/176/, and anything under 128 uses /res/96/.
      image = Image.createImage(imagePath + fileName);
    } catch (Exception e) {
      // ok, try to load from default path
      e.printStackTrace();
      // Any exception from the sized folder, not only a missing file, leads to this second
      // attempt.
      imagePath = "/res/common/";
      
      // try to load the image
      try {
        image = Image.createImage(imagePath + fileName);
      } catch (Exception e2) {
        // ok, not there -- we give up
        e2.printStackTrace();
      }
    }
    
    // This is null when both folders fail, so callers must check it before drawing.
    return image;
  }


  /**
   * Breaks long lines of text into smaller ones.
   * 
   * <p>This method breaks the lines of <code>pText</code> 
   * into an array of strings, that do not exceed the 
   * given <code>pWidth</code> measured by <code>pFont.stringWidth</code>, 
   * unless a single piece that cannot be broken is wider.</p> 
   * 
   * @param pText the input text of lines
   * @param pWidth the maximum line width
   * @param pFont the font of the text
   * @param pLinebreakBefore characters (as String) for break lines before occurrence
   * @param pLinebreakAfter characters (as String) for break lines after occurrence
   * @param pDontAppendBefore characters, that can be dropped at line end
   * @return array of lines that are not longer than <code>pWidth</code>
   */
  public static String[] wrapText(String[] pText, int pWidth, Font pFont,
      String pLinebreakBefore, String pLinebreakAfter, String pDontAppendBefore) {

    // initialize the vector with the number of input lines as capacity
    Vector v = new Vector(pText.length);
    
    // wrap each line of pText and append to vector
    for(int i = 0 ; i < pText.length ; i++) {
      String line = pText[i];
      
      // empty lines we also have to append
      if (line.length() == 0) {
        v.addElement(line);
      } else {
        
        // while to describe a paragraph (read: input line)
        // as one or several lines (read: fitting lines)
        int findex = 0;
        
        // Each pass emits one output line starting at findex; findBreak always returns a position
        // past index, so findex grows and the loop ends.
        while (findex < line.length()) {
          // index to actual position -- to break strings
          int index = findex;
          // index to just valid position of the string
          int lindex = index;
          
          // Pieces are added while the text from findex to the piece end still fits; a piece wider
          // than pWidth on its own is still taken whole.
          while (index < line.length()) {
            // try to find a break position
            lindex = findBreak(line, index, pLinebreakBefore, pLinebreakAfter);
            
            // if we can't find a break point, split at the very next character
            if (lindex == index) {
              lindex++;
            }

            // the first piece is always taken; any further piece only
            // if the line including it still fits into the width
            if (index != findex 
                && (pFont.stringWidth(cutLine(line, findex, lindex, pDontAppendBefore)) > pWidth)) {
              // now we know we are at the end
              break;
            }
            
            // The width was measured after cutLine drops a trailing pDontAppendBefore character,
            // so a trailing space does not count against pWidth.
            index = lindex;
          } // end while to split into several lines
          
          // add split line to output vector
          v.addElement(cutLine(line, findex, index, pDontAppendBefore));
          
          // the index to continue after this
          findex = index;
        } // end while(paragraph)
      } // end else (non-empty line)
    }  // end for(pText)

    // copy result vector to output string
    String[] out = new String[v.size()];
    for(int i = 0 ; i < out.length ; i++) {
      out[i] = (String) v.elementAt(i);
    }
    
    return out;
  }

  /** cuts a line, dropping one trailing character of pDontAppendBefore */
  private static String cutLine(String pText, int pFrom, int pTo, 
      String pDontAppendBefore) {
    // by default use the whole string
    String retVal = pText.substring(pFrom, pTo);
    //  temporary store length -- we may have to change this
    int len = pTo - pFrom;
    // len > 1 keeps a one character piece from being cut to an empty line; with ' ' in
    // pDontAppendBefore, "word " becomes "word".
    if (len > 1 
        && pDontAppendBefore.indexOf(pText.charAt(pTo - 1)) >= 0) {
      // cut it down
      retVal = pText.substring(pFrom, pTo - 1);
    }
    return retVal;
  }
  
  /**
   * Search next linebreak in pString.
   * @param pString the string to search for next linebreak
   * @param pLastBreakPoint the last break a this point in string
   * @param pBreakBefore search linebreak
   * before these characters
   * @param pBreakAfter search linebreak
   * after these characters
   * @return the index of the next break position in pString
   */
  private static int findBreak(String pString, int pLastBreakPoint,
                                 String pBreakBefore, String pBreakAfter) {

    // This returns the end of the next piece: just after a break-after character, at a
    // break-before character, or the string length. With '-' as break-after, "ab-cd" searched from
    // 0 gives 3.
    int i = pLastBreakPoint;
    int slen = pString.length();
    
    for(; i < slen; i++) {
      char ch = pString.charAt(i);
      // never break before the first character to avoid empty lines
      if (i > pLastBreakPoint && pBreakBefore.indexOf(ch) >= 0) {
        break;
      }
      
      // A break-after character at the start position still ends the piece, so the result is
      // always greater than pLastBreakPoint when that is below the length.
      if (pBreakAfter.indexOf(ch) >= 0) {
        i += 1;
        break;
      }
    }
    
    return i;
  }
  
  /**
   * Replaces a string with another string inside a larger string, for
   * all occurrences.
   * 
   * @param aInput the original <code>String</code> to search
   *         against.
   * @param aOldPattern the <code>String</code> that should be replaced by <code>aNewPattern</code>
   * @param aNewPattern the <code>String</code> that will replace <code>aOldPattern</code>
   * @return The resulting <code>String</code>
   */
  public static String replace(String aInput,
                               String aOldPattern, 
                               String aNewPattern) {
    StringBuffer retVal = new StringBuffer();
    int index = -1;
    String tmpStr = aInput;
    
    // Matches are taken left to right without overlap, since each pass drops everything up to the
    // end of the match; replace("aaa", "aa", "b") gives "ba".
    while((index = tmpStr.indexOf(aOldPattern)) != -1) {
      retVal.append(tmpStr.substring(0, index)).append(aNewPattern);
      tmpStr = tmpStr.substring(index+aOldPattern.length());
    }
    
    retVal.append(tmpStr);
    
    return retVal.toString();
  }
  
  /**
   * This method splits a string into substrings at the given delimiter string. 
   * @param pOrig a string
   * @param pSeparator a string which is a delimiter
   * @return an array of strings which containing the substrings which 
   * are divided by pSeparator.
   */
  public static String[] split(String pOrig, String pSeparator) {
    Vector v = new Vector();
    int index = -1;
    String tmpStr = pOrig;
    
    // Adjacent or trailing separators give empty strings, and the text after the last separator is
    // always added, so there is at least one element; split("a,,b,", ",") gives {"a", "", "b",
    // ""}.
    while((index = tmpStr.indexOf(pSeparator)) >= 0) {
      v.addElement(tmpStr.substring(0, index));
      tmpStr = tmpStr.substring(index + pSeparator.length());
    }
    
    v.addElement(tmpStr);
    
    String[] retVal = new String[v.size()]; 
    if (v.size() > 0) {
      for(int i = 0 ; i < v.size() ; i++) {
        retVal[i] = (String)v.elementAt(i);
      }
    }
    return retVal;
  }

	/**
	 * This method reads the content of a resource file.
	 * @param pFileName is a path and file name
   * @return a byte array which contains the file content,
   * or <code>null</code> if the resource does not exist.
	 */
	public static byte[] readResource(String pFileName) {
		// A leading '/' makes the name absolute; otherwise it is resolved relative to the package
		// of that class.
		InputStream is = Jviewer.instance.getClass().getResourceAsStream(pFileName);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		if (is == null) {
			return null;
		}
		
		// A read error ends the loop, and the bytes read so far are still returned.
		try {
			int c = -1;
			while ((c = is.read()) >= 0) {
				bout.write(c);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return bout.toByteArray();
	}
	
	/**
	 * Gets a single line from a text, which is in a byte array, and
	 * returns it as a new byte array.
	 * 
	 * @param pLineNo the line to get
	 * @param pText the text which contains the lines
	 * @return a byte array which contains the line
	 */
	public static byte[] getLine(int pLineNo, byte[] pText) {
		byte[] retVal = null;
		int startIndex = 0;
		int curIndex = 0;
		int len = pText.length;
		// Lines end with "\r\n", since startIndex skips two bytes after each '\r'. For
		// "ab\r\ncd\r\n", line 1 gives "cd". A line with no '\r' after it, or a number past the
		// last line, gives null.
		for(int i = 0 ; i < len ; i++) {
			// line break (\r\n)?
			if(pText[i] == '\r') {
				
				// is this the line?
				if(curIndex == pLineNo) {
					int l = i - startIndex;
					retVal = new byte[l];
					System.arraycopy(pText, startIndex, retVal, 0, retVal.length);
					break;
				}
				
				// not, continue
				startIndex = i+2;
				curIndex++;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Counts the number of lines of a text.
	 * @param pText the text 
	 * @return the number of lines.
	 */
	public static int countLines(byte[] pText) {
		int retVal = 0;
		int len = pText.length;
		// Only '\r' is counted, so "ab\r\ncd" counts 1, matching the lines getLine can return.
		for(int i = 0 ; i < len ; i++) {
			// line break (\r\n)?
			if(pText[i] == '\r') {
				retVal++;
			}
		}
		return retVal;
	}
}
