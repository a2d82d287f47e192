package obtator.jutils;

import java.awt.Component;

/* package */ final class HiddenComponent extends Component {

    /* package */ HiddenComponent() {
    }

}
