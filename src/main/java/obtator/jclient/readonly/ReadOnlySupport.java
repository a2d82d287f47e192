package obtator.jclient.readonly;

public class ReadOnlySupport {
}
