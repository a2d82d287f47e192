package obtator.jclient.readonly;

public class ReadOnlyAccess {
}
