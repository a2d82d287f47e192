package obtator.autorestart;

// Marker type for the package-private AutoRestartDescriptor constructor used by the builder.
class DescriptorAccessTag {}
