/*
 * Runnable that initializes scale factors from the command-line arguments, applies the launcher
 * look and feel, and runs an update check when the installer supports updates. If other launchers
 * are found running, it logs an error and sets the shared flag that Launcher reads afterward.
 */
package jclient;

import java.util.concurrent.atomic.AtomicBoolean;

import obtator.ScaleFactors;
import obtator.autoupdate.AutoUpdateChecker;
import obtator.autoupdate.InstalledLaunchersRunningException;
import obtator.autoupdate.InstallerType;

final class AutoUpdateTask implements Runnable{
    final String[] args;
    final AtomicBoolean conflictFlag;

    AutoUpdateTask(String[] args, AtomicBoolean conflictFlag) {
        this.args = args;
        this.conflictFlag = conflictFlag;
    }

    @Override
    public void run() {
        ScaleFactors.initialize(args);
        try{
            Launcher.applyLookAndFeel();
            if(InstallerType.getInstance().isInstall4jUpdatable()){
                AutoUpdateChecker.runUpdateCheck();
            }
        }catch(final InstalledLaunchersRunningException e){
            Launcher.getLogger().error("Auto-update was not performed (other launchers were detected).");
            conflictFlag.set(true);
        }
    }
}
