package obtator.jutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

import obtator.jclient.login.LoginContext;

class LinkHandlerTest {

    @Test
    void aClickBlocksFurtherOpensForOneSecondOnly() throws Exception {
        // links open with "true", a program that does nothing
        StringUtils.init((LoginContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { LoginContext.class }, (p, m, a) -> m.getName().equals("getBrowser") ? "true" : null));
        HtmlTextPane pane = new HtmlTextPane("text");
        new LinkHandler(pane).hyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "http://127.0.0.1/"));
        assertTrue(HtmlTextPane.isLoaded(pane));
        Thread.sleep(1500);
        assertFalse(HtmlTextPane.isLoaded(pane));
        // a later load is no longer cleared by that click
        HtmlTextPane.setLoaded(pane, true);
        Thread.sleep(1500);
        assertTrue(HtmlTextPane.isLoaded(pane));
    }
}
