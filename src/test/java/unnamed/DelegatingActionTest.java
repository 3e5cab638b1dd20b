/*
 * Checks that a DelegatingAction shows the name of the action it delegates to, and that setting
 * the delegate leaves that action's own name as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.Test;

public class DelegatingActionTest {

    @Test
    public void showsTheNameOfItsDelegate() {
        Action delegate = new AbstractAction("Step") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        DelegatingAction action = new DelegatingAction();
        action.setDelegate(delegate);
        assertEquals("Step", action.getValue(Action.NAME));
        assertEquals("Step", delegate.getValue(Action.NAME));
    }
}
