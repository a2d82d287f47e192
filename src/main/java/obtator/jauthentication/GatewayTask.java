/*
 * Runnable that hands its target to the static Authenticator.process when run, so processing can
 * be deferred.
 */
package obtator.jauthentication;

class GatewayTask implements Runnable {

    final Authenticator target;

    GatewayTask(Authenticator target) {
        this.target = target;
    }

    @Override
    public void run() {
        Authenticator.process(target);
    }
}
