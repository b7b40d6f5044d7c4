/*
 * Backs a JSF validator that rejects a translation when it drops tokens present in the source
 * text. The constructor loads the localized error title and message once from the string editor
 * bundle for the current ADF locale. validateMessageTokens then reads the source text from the
 * component's actualText attribute and compares it with the submitted value through
 * TokenUtils.validateTokens. On failure it throws a ValidatorException carrying those strings. The
 * deprecated validateTokens simply delegates to the same check.
 */
package oracle.adf.resourcebundle.stringeditor.view;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.stringeditor.spi.TokenUtils;
import oracle.javatools.resourcebundle.BundleFactory;

public class TokenBean {

    private static final Logger logger =
        Logger.getLogger(TokenBean.class.getName());

    private final String titleStr;
    private final String errMsgStr;

    public TokenBean() {
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("@ " + System.identityHashCode(this));
        }

        if (ADFContext.hasCurrent()) {
            Locale locale = ADFContext.getCurrent().getLocale();
            // A context without a locale falls back to the JVM default locale.
            if (locale == null) {
                locale = Locale.getDefault();
            }
            ResourceBundle bundle = 
                BundleFactory.getBundle("oracle.adf.resourcebundle.stringeditor.res.Bundle", locale, 
                                        ClassUtils.getClassLoader(TokenBean.class));
            titleStr =
                    bundle.getString("ADFXLF_SE_TOKEN_VALIDATION_ERR_TITLE");
            errMsgStr =
                    bundle.getString("ADFXLF_SE_TOKEN_VALIDATION_ERR_MSG");
        } else {
            // Without a current ADF context no bundle lookup is attempted, so the resource keys
            // themselves become the message title and text.
            titleStr = "ADFXLF_SE_TOKEN_VALIDATION_ERR_TITLE";
            errMsgStr = "ADFXLF_SE_TOKEN_VALIDATION_ERR_MSG";
        }
    }

    /**
     * Invokes the validation logic to check that all needed tokens are 
     *  present in the translation
     * @param facesContext
     * @param component
     * @param value
     */
    public void validateMessageTokens(FacesContext facesContext,
                                      UIComponent component,
                                      Object value) {
        // The source text comes from the component attribute, not from the submitted value; both
        // casts throw ClassCastException if either is not a String.
        String actualText =
            (String)component.getAttributes().get("actualText");
        String updatedText =
            (String)value;
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("@ " + System.identityHashCode(this) + " for \n" + "   " + actualText + "\n   " +
                          updatedText);
        }
        
        if (!TokenUtils.validateTokens(actualText,updatedText)) {
            
            // Severity ERROR makes JSF mark the input invalid and report the message rather than
            // accept the translation.
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                                titleStr,
                                                                errMsgStr));
        }
    }
    /**
     * @deprecated - use {@link TokenUtils#validateTokens}
     * @param actualText
     * @param updatedText
     * @return TRUE if and only if all source/actual text tokens found in updatedText
     */
    @Deprecated
    public Boolean validateTokens(String actualText, String updatedText){
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Using deprecated method TokenBean.validateTokens");
        }
        // The primitive result is boxed to Boolean, so callers never receive null.
        return TokenUtils.validateTokens(actualText, updatedText);
    }
}
