/*
 * Reacts to the option checkbox by enabling the option field to match it, hiding the message panel
 * when needed and then updating the context state.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jsetting.JtsIniSettings;

class CheckboxToggleListener implements ActionListener {

	CheckboxToggleListener(LoginContext ctx) {
		m_ctx = ctx;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		final boolean enabled = LoginContext
				.optionCheckBox(m_ctx).isSelected();
		String[] form = LoginContext.formState();
		LoginContext.optionField(m_ctx).setEnabled(
				enabled);

		// When formState is null, the session flag applies the option, a checked box resets the
		// context and stops, and an unchecked box hides the panel only if it is visible.
		boolean hide = JtsIniSettings.getSessionFlag();
		if (form == null) {
			if (hide) {
				m_ctx.applySessionOption(enabled);
			}
			if (enabled) {
				LoginContext.reset(m_ctx);
				return;
			}
			hide = LoginContext.messagePanel(
					m_ctx).isVisible();
		}
		if (hide) {
			LoginContext
					.messagePanel(m_ctx)
					.setVisible(false);
		}

		// Clears the pending login task's listener before detaching the task from the context.
		if (form == null) {
			if (LoginContext.loginTask(m_ctx) != null) {
				LoginContext.loginTask(m_ctx).clearListener();
				LoginContext
						.setLoginTask(
								m_ctx,
								null);
			}
		}

		m_ctx.updateState();
	}

	private final LoginContext m_ctx;
}
