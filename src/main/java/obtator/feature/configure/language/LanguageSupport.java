package obtator.feature.configure.language;

public class LanguageSupport {
}
