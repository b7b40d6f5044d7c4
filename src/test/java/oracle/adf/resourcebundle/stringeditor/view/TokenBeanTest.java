/*
 * Checks token validation against the source text "{0} files in {1}", held in the input's
 * actualText attribute. A translation keeping both tokens in any order passes. One dropping {1} is
 * rejected, and the rejection's summary and detail are checked, as English text or as raw message
 * keys.
 */
package oracle.adf.resourcebundle.stringeditor.view;

import java.util.Locale;

import javax.faces.component.html.HtmlInputText;
import javax.faces.validator.ValidatorException;

import oracle.adf.share.ADFContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TokenBeanTest {
  private final HtmlInputText input = new HtmlInputText();

  public TokenBeanTest() {
    input.getAttributes().put("actualText", "{0} files in {1}");
  }

  private void assertRejected(TokenBean bean, String summary, String detail) {
    try {
      // Drops {1}, so every call here must throw.
      bean.validateMessageTokens(null, input, "{0} fichiers");
      fail();
    } catch (ValidatorException e) {
      assertEquals(summary, e.getFacesMessage().getSummary());
      assertEquals(detail, e.getFacesMessage().getDetail());
    }
  }

  @Test
  public void translationMustKeepEveryToken() {
    ADFContext.getCurrent().setLocale(Locale.ENGLISH);
    TokenBean bean = new TokenBean();
    bean.validateMessageTokens(null, input, "{1} : {0} fichiers");
    assertTrue(bean.validateTokens("{0} files in {1}", "{1} : {0} fichiers"));

    assertRejected(bean, "Missing token",
                   "The translation must keep every {...} token of the source text.");
    assertFalse(bean.validateTokens("{0} files in {1}", "{0} fichiers"));
  }

  @Test
  public void withoutAContextTheMessagesAreTheRawKeys() throws Exception {
    final TokenBean[] bean = new TokenBean[1];
    // A new thread has no ADFContext until one is asked for. The one-slot array carries the bean
    // out of the lambda, and join makes it visible here.
    Thread noContext = new Thread(() -> bean[0] = new TokenBean());
    noContext.start();
    noContext.join();
    assertRejected(bean[0], "ADFXLF_SE_TOKEN_VALIDATION_ERR_TITLE",
                   "ADFXLF_SE_TOKEN_VALIDATION_ERR_MSG");
  }
}
