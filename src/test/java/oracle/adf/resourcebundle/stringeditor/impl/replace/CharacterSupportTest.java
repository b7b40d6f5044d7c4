/*
 * Checks that one Han or Thai character anywhere makes the check true, even after an emoji's
 * surrogate pair, while Latin words, emoji and {0} tokens alone do not.
 */
package oracle.adf.resourcebundle.stringeditor.impl.replace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharacterSupportTest {
  @Test
  public void anyIdeographLetterCountsWhereverItStands() {
    assertTrue(CharacterSupport.containsCJKOrThaiIdeograph("颜色"));
    assertTrue(CharacterSupport.containsCJKOrThaiIdeograph("color ไทย"));
    assertTrue(CharacterSupport.containsCJKOrThaiIdeograph("😀中"));
    assertFalse(CharacterSupport.containsCJKOrThaiIdeograph("color 😀 {0}"));
  }
}
