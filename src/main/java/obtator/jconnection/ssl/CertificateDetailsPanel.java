/*
 * Swing panel that lays out an X.509 certificate as label/value rows with GroupLayout: an Issued
 * To section from the subject DN, an Issued By section from the issuer DN, then serial, validity,
 * SAN and fingerprint rows from SslCertificateUtils.detailLookup. createLayout must run before any
 * add helper because they append to the groups it creates. Headings and separators go into a
 * full-width header group, while each row adds a label to one column and a value to another, so
 * the values line up. Any exception while reading the certificate is logged, and an "unable to
 * parse" heading is added after whatever rows were already placed.
 */
package obtator.jconnection.ssl;

import java.awt.Font;
import java.security.cert.X509Certificate;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.trader.common.tag.LocalizedTag;

public class CertificateDetailsPanel extends JPanel {
    /**
     * The layout and its groups are all created by createLayout; the add helpers only append to
     * them.
     */
    private GroupLayout layout;
    private GroupLayout.Group headerGroup;
    private GroupLayout.Group labelColumn;
    private GroupLayout.Group valueColumn;
    private GroupLayout.Group verticalGroup;
    private final Font labelFont;
    /**
     * The keys CN, O and OU are looked up in a parsed distinguished name, and the same array
     * serves both the subject and the issuer sections.
     */
    private final DetailEntry[] subjectFields = {new DetailEntry("CN", new LocalizedTag("Common_Name")),
            new DetailEntry("O", new LocalizedTag("Organization")),
            new DetailEntry("OU", new LocalizedTag("Organizational_Unit"))};
    /**
     * The keys come from CertificateDetailProperties and are resolved against the lookup built by
     * detailLookup.
     */
    private final DetailEntry[] certificateFields = {new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.SERIAL_NUMBER_KEY,
            new LocalizedTag("Serial_Number")),
            new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.ISSUED_ON_KEY,
            new LocalizedTag("Issued_On")),
            new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.EXPIRES_ON_KEY,
            new LocalizedTag("Expires_On")),
            new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.SAN_KEY,
            new LocalizedTag("Subject_Alternative_Name"))};
    private final DetailEntry[] fingerprintFields = {new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.FINGER_PRINT_SHA1_KEY,
            new LocalizedTag("Certificate_Fingerprint_SHA1")),
            new DetailEntry(SslCertificateParserUtility.CertificateDetailProperties.FINGER_PRINT_MD5_KEY,
            new LocalizedTag("Certificate_Fingerprint_MD5"))};

    public CertificateDetailsPanel(X509Certificate certificate) {
        // The null layout manager is replaced on the next line by the GroupLayout that
        // createLayout builds.
        super(null);
        this.setLayout(this.createLayout());
        // Must be set before the first heading, because addHeading and addFieldRows read it;
        // createLayout does not use it.
        this.labelFont = CertificateFrame.getPlafTheme().getLabelFont();

        try {
            // Gaps in pixels go into the vertical group only: 5 under each heading's separator and
            // 10 between sections.
            final int spaceAfterLabels = 5;
            final int spaceBetweenSections = 10;
            this.addHeading(String.valueOf((new LocalizedTag("Issued_To")).translate()) + ":");
            this.addSeparator();
            this.verticalGroup.addGap(spaceAfterLabels);
            this.addFieldRows(this.subjectFields, SslCertificateUtils.parseDistinguishedName(certificate.getSubjectDN()));
            this.verticalGroup.addGap(spaceBetweenSections);
            this.addHeading((new LocalizedTag("Issued_By")).translate() + ":");
            this.addSeparator();
            this.verticalGroup.addGap(spaceAfterLabels);
            this.addFieldRows(this.subjectFields, SslCertificateUtils.parseDistinguishedName(certificate.getIssuerDN()));
            this.verticalGroup.addGap(spaceBetweenSections);
            // One lookup feeds both the certificate rows and the fingerprint rows.
            Lookup<?, ?> properties = SslCertificateUtils.detailLookup(certificate);
            this.addFieldRows(this.certificateFields, properties);
            this.verticalGroup.addGap(spaceBetweenSections);
            this.addFieldRows(this.fingerprintFields, properties);
        } catch (Exception e) {
            Logs.logInfoThrowable(e);
            this.addHeading((new LocalizedTag("Unable_to_parse_certificate")).translate());
        }

    }

    /**
     * Each entry's value is the lookup key. A key with no value is shown as the translated "Not
     * part of certificate" text in angle brackets instead of a blank cell.
     */
    private void addFieldRows(DetailEntry[] fields, Lookup<?, ?> valueLookup) {
        StringUtils[] flowState = CertificateCheckException.getSharedState();

        for (DetailEntry fieldReader : fields) {
            JLabel label = new JLabel(fieldReader.getLabelText() + ":");
            label.setFont(this.labelFont);
            Object value = valueLookup.lookup(fieldReader.getValue());
            JLabel valueLabel = new JLabel(value != null ? value.toString() : "<" + (new LocalizedTag("Not_Part_of_Certificate")).translate() + ">");
            valueLabel.setFont(this.labelFont);
            this.add(label);
            this.add(valueLabel);
            // The baseline-aligned pair puts label and value on one visual row, while the column
            // groups below align them horizontally.
            this.verticalGroup.addGroup(this.layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(valueLabel));
            this.labelColumn.addComponent(label);
            this.valueColumn.addComponent(valueLabel);
            if (flowState != null) {
                break;
            }
        }

    }

    private void addHeading(String label) {
        JLabel header = new JLabel(label);
        this.add(header);
        // The heading font is one point larger than the label font, so size 12 becomes 13.
        header.setFont(this.labelFont.deriveFont((float)(this.labelFont.getSize() + 1)));
        this.verticalGroup.addComponent(header);
        this.headerGroup.addComponent(header);
    }

    private void addSeparator() {
        // The separator goes into the header group so it spans the full panel width.
        JComponent separator = CertificateFrame.createSeparator();
        this.add(separator);
        this.verticalGroup.addComponent(separator);
        this.headerGroup.addComponent(separator);
    }

    private GroupLayout createLayout() {
        this.layout = new GroupLayout(this);
        // Container gaps add default padding around the panel edge.
        this.layout.setAutoCreateContainerGaps(true);
        this.verticalGroup = this.layout.createSequentialGroup();
        this.headerGroup = this.layout.createParallelGroup();
        GroupLayout.Group rowGroup = this.layout.createSequentialGroup();
        this.labelColumn = this.layout.createParallelGroup();
        this.valueColumn = this.layout.createParallelGroup();
        // Horizontally each row is the label column, a fixed 15-pixel gap, then the value column.
        // This sits in parallel with the header group, so the headers span both columns.
        rowGroup.addGroup(this.labelColumn).addGap(15).addGroup(this.valueColumn);
        this.layout.setHorizontalGroup(this.layout.createParallelGroup().addGroup(this.headerGroup).addGroup(rowGroup));
        this.layout.setVerticalGroup(this.verticalGroup);
        return this.layout;
    }
}
