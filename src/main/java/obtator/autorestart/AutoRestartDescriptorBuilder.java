/*
 * Collects restart settings through chained setters, each returning the same builder. build() then
 * passes this builder to AutoRestartDescriptor, which reads the values back through the static
 * ...Of accessors. A field that is never set stays null, or false for paper mode. Each build()
 * makes a new descriptor from the current values. Setters called later reassign this builder's
 * fields only, so descriptors already built keep their values.
 */
package obtator.autorestart;

import obtator.jauthentication.AuthListener;

public class AutoRestartDescriptorBuilder {
    private AutoRestartType autoRestartType;
    private String          sessionId;
    private String          loginName;
    private AuthListener    sessionToken;
    private boolean         paperMode;

    /**
     * Constructor.
     */
    private AutoRestartDescriptorBuilder() {}

    public static AutoRestartDescriptorBuilder create() {
        return (new AutoRestartDescriptorBuilder());
    }

    public AutoRestartDescriptorBuilder setAutoRestartType(AutoRestartType autoRestartType) {
        this.autoRestartType = autoRestartType;
        return this;
    }

    public AutoRestartDescriptorBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AutoRestartDescriptorBuilder setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public AutoRestartDescriptorBuilder setSessionToken(AuthListener sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public AutoRestartDescriptorBuilder setPaperMode(boolean paperMode) {
        this.paperMode = paperMode;
        return this;
    }

    /**
     * Performs no checks, so a descriptor may carry null type, ids or token.
     */
    public AutoRestartDescriptor build() {
        return (new AutoRestartDescriptor(this, null));
    }

    /**
     * The static accessors let the descriptor read private fields without giving the builder
     * public getters.
     */
    static AutoRestartType autoRestartTypeOf(AutoRestartDescriptorBuilder builder) {
        return (builder.autoRestartType);
    }

    static String sessionIdOf(AutoRestartDescriptorBuilder builder) {
        return (builder.sessionId);
    }

    static String loginNameOf(AutoRestartDescriptorBuilder builder) {
        return (builder.loginName);
    }

    static AuthListener sessionTokenOf(AutoRestartDescriptorBuilder builder) {
        return (builder.sessionToken);
    }

    static boolean paperModeOf(AutoRestartDescriptorBuilder builder) {
        return (builder.paperMode);
    }

}
