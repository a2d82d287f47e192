package obtator.jauthentication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import obtator.jutils.Logs;

/**
 * The card prompt of the 773 exchange: shows the card image the challenge carries, reads the
 * values the user enters and answers with 773/3.
 */
class AuthWorker implements Runnable {
   private final ChallengeMessage challenge;
   private final int id;
   private final AuthenticationProtocol protocol;
   private final AuthCallback callback;
   private final AuthListener3 progress;
   private final AuthListener2 settings;

   AuthWorker(ChallengeMessage challenge, int id, AuthenticationProtocol protocol, AuthCallback callback, AuthListener3 progress,
         AuthListener2 settings) {
      this.challenge = challenge;
      this.id = id;
      this.protocol = protocol;
      this.callback = callback;
      this.progress = progress;
      this.settings = settings;
   }

   @Override
   public void run() {
      BufferedImage image;
      try {
         image = ImageIO.read(new ByteArrayInputStream(challenge.getChallenge()));
      } catch (IOException e) {
         Logs.logErrorThrowable(e);
         image = null;
      }
      if (image == null) {
         callback.onFailure(id, "unreadable card challenge");
         return;
      }
      DialogBuilder builder = new DialogBuilder().setImage(image).setWithHelp(settings.getReadOnlyLaunch() != null)
            .setAllowCancel(protocol.hasSingleAccount()).setItems(protocol.getAccountTypes());
      ImagePanelHost host = ChallengeMessage.setSession(challenge, ImagePanelHost.create(AuthDialogs.getCurrentWindow(), builder));
      LoginOptions result = host.buildResult();
      progress.onResponse();
      if (result.isEnabled()) {
         if (!result.isVisible()) {
            callback.onCancel();
         }
         return;
      }
      if (result.isValueDefault()) {
         progress.onSkip();
         callback.onSkip(id);
         return;
      }
      ChallengeMessage reply = new ChallengeMessage(3);
      reply.setCode(result.getName() == null ? "" : result.getName());
      callback.sendMessage(id, reply);
   }
}
