package obtator.jclient.readonly;

public class ReadOnlyStyler {
}
