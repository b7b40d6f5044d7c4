// Stand-in for the string editor's token utilities: a small working replacement.
package oracle.adf.stringeditor.spi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenUtils {
  private static final Pattern TOKEN = Pattern.compile("\\{[^{}]*\\}");

  /** True if and only if every {...} token of actualText is also in updatedText. */
  public static boolean validateTokens(String actualText, String updatedText) {
    if (actualText == null) {
      return true;
    }
    Matcher m = TOKEN.matcher(actualText);
    while (m.find()) {
      if (updatedText == null || !updatedText.contains(m.group())) {
        return false;
      }
    }
    return true;
  }
}
