package obtator.jauthentication;

import obtator.iserver.IsvToken;

/**
 * ISVST publication message: the "publishISVST" name followed by the token,
 * account and timestamp of the given ISVST entry, if any.
 */
public class PublishIsvstMessage extends NsMessage {
    
   // ////////////////////////////////////////////////////////////////////////
   // Constants
   // ////////////////////////////////////////////////////////////////////////

   private static final String PUBLISH_NAME = "publishISVST";

   // ////////////////////////////////////////////////////////////////////////
   // Representation
   // ////////////////////////////////////////////////////////////////////////

   private IsvToken publisher;
   
   // ////////////////////////////////////////////////////////////////////////
   // Construction/Initialization
   // ////////////////////////////////////////////////////////////////////////
   
   /**
    * Creates a new this class.
    * @param token the ISVST entry to publish, may be null.
    */
   public PublishIsvstMessage(IsvToken token) {
      super(526, Math.max(9, 35));
      this.publisher = token;
   }
   
   // ////////////////////////////////////////////////////////////////////////
   // Encoding
   // ////////////////////////////////////////////////////////////////////////
   
   @Override
   public String encode() {
      String accountName = BaseMessage.getUserName();
      StringBuffer req = new StringBuffer(super.encode());
      req.append(PUBLISH_NAME);
      req.append(';');
      
      if (accountName != null) {
         if (this.publisher != null) {
            req.append(this.publisher.getToken());
            req.append(';');
            
            req.append(this.publisher.getAccount());
            req.append(';');
            
            req.append(this.publisher.getTimestamp());
            req.append(';');
         }
      }
      
      return req.toString();
   }
   
   // ////////////////////////////////////////////////////////////////////////
   // Utility methods
   // ////////////////////////////////////////////////////////////////////////
   
   @Override
   public String toString() {
      return encode();
   }
}
// EOF
