/*
 * Maintains Logon/UserNameToDirectory in the default INI file as a ";"-separated list of "user
 * name,display name" pairs. run loads the file, rebuilds the list, replaces the current user's
 * entry with a new pair built by appendDirectory, and saves. appendDirectory adds nothing unless
 * the control-flow keys exist. After saving, if StringUtils.getFlowKeys returns null, a new
 * five-slot array is installed as the control-flow keys.
 */
package obtator.jsetting;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import obtator.jauthentication.ByteUtils;
import obtator.jutils.ArrayUtils;
import obtator.jutils.StringUtils;

final class UserDirectoryUpdater implements Runnable
{
   /**
    * The AtomicBoolean is shared with the caller and read only during run, so its value at that
    * moment decides whether the encrypted-name match applies.
    */
   UserDirectoryUpdater( boolean useDirectories, 
      String userName, 
      AtomicBoolean checkFlag, 
      String encodedUserName,
      String displayName)
   {
      m_useDirectories   = useDirectories;
      m_userName         = userName;
      m_checkFlag        = checkFlag;
      m_encodedUserName  = encodedUserName;
      m_displayName      = displayName;
   }

   public void run()
   {
      final JtsIniSettings iniSettings = new JtsIniSettings(); 
      final StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      final String filePath = JtsIniSettings.getDefaultIniPath();
      
      // A failed load aborts only when the file exists.
      if( !iniSettings.load( filePath ) && new java.io.File( filePath ).exists() )
      {
         return;
      }
      
      final String originalValue = iniSettings.getValue( "Logon", "UserNameToDirectory" );
      final StringBuilder builder = new StringBuilder();

      if( originalValue != null)
      {
         if( controlFlowKeys != null && m_useDirectories)
         {
            /* entries are "user name,directory" pairs separated by ";" */
            for( String originalEntry : StringUtils.split( originalValue, ";"))
            {
               List  < String >          list = StringUtils.split( originalEntry, ",");

               /* entries without a directory part are dropped */
               if( ArrayUtils.isEmpty((Collection<?>)list) || list.size() <= 1)
                  continue;

               // An entry matches by user name or, when checkFlag is set, by the Base64-encrypted
               // encoded name. For example, "a,x;b,y" for user "a" becomes "a,<displayName>;b,y".
               // Every matching entry is replaced, and a user with no entry gets no pair added in
               // this branch.
               boolean matches = StringUtils.matches( list.get(0), m_userName) ||
                        (m_checkFlag.get() && StringUtils.matches( list.get(0), ByteUtils.encryptToBase64(m_encodedUserName)));

               if( matches)
               {
                  /* the current user's entry is replaced by the new one */
                  appendDirectory( builder );
                  continue;
               }

               if( builder.length() > 0)
                  builder.append(";");

               builder.append(originalEntry);
            }
         }
         else
         {
            appendDirectory( builder.append( originalValue ));
            // Without control-flow keys both appendDirectory calls return at once, so the original
            // value is stored unchanged.
            if( controlFlowKeys == null)
               appendDirectory( builder );
         }
      }
      else
      {  /* no original entry, we are adding a new one */
         // The stored list becomes one pair, or an empty string when the control-flow keys are
         // absent.
         appendDirectory( builder );
      }
   
      iniSettings.setString( "Logon", "UserNameToDirectory", builder.toString() );
      JtsIniSettings.saveFile( iniSettings, filePath );
      
      if( StringUtils.getFlowKeys() == null)
         JtsIniSettings.setControlFlowKeys( new StringUtils[5]);
   }
   

   /**
    * Appends the "user name,display name" entry.
    * 
    * @param builder the entries built so far
    */
   private void appendDirectory( StringBuilder builder )
   {
      final StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();

      if( controlFlowKeys == null)
         return;
         
      // The separator is added only when the builder already holds non-blank text, so the first
      // pair has no leading ";".
      if( !StringUtils.isBlank( builder) && builder.length() > 0)
         builder.append( ";" );

      builder.append( m_userName).append( ",").append( m_displayName );
   }

   final AtomicBoolean m_checkFlag;
   final boolean m_useDirectories;
   final String  m_userName;
   final String m_displayName;
   final String m_encodedUserName;
}
