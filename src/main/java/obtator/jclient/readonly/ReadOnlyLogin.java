package obtator.jclient.readonly;

public class ReadOnlyLogin {
}
