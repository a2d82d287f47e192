package obtator.jutils.inputmethod;

// marker parameter type for the package-level constructors of the indicator components
class EmptyHolder {
}
