/*
 * Builds a Swing filter panel for six groups of three check boxes and a base-score range. The
 * range is set with two check boxes, each enabling one slider whose raw 0–100 value is shown
 * divided by ten in a read-only text field. FillPanel loads saved entries into the widgets while
 * fLoad is set, so the listeners do not count those changes as edits. FillRequest writes the
 * current state back out as 1/0 flags plus optional raw slider values. The listeners keep the two
 * sliders from crossing by moving the other slider's minimum or maximum, and they set fIsModified
 * whenever the user changes something.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvancedVGOptionPanel extends JPanel {
	/**
	 * The listeners set this to true for any real change made outside FillPanel. Nothing in this
	 * class sets it back to false, so a caller that wants to track later edits must reset it
	 * itself.
	 */
	public boolean fIsModified = false;
	/**
	 * True only while FillPanel runs. It lets the listeners tell programmatic loads apart from
	 * user edits, because setSelected and setValue fire the same change events a user action does.
	 */
	private boolean fLoad = false;
    /**
     * Widgets must exist before any listener is attached, so initComponents runs first. The
     * listeners then close over the fields it assigned.
     */
    public AdvancedVGOptionPanel() {
        initComponents();

        spnBaseScoreFrom.setSize(30, 10);
        spnBaseScoreTo.setSize(20, 5);
        // The text fields only mirror slider values and are never typed into. They stay disabled
        // until SetEnabled(true) is called.
        spnBaseScoreFrom.setEnabled(false);
        spnBaseScoreTo.setEnabled(false);

        sldBaseScoreFrom.setMajorTickSpacing(50);
        sldBaseScoreFrom.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                // Converts the raw slider position to a one-decimal score for display. For
                // example, a position of 73 becomes 7.3f and shows as "7.3".
                Float fBasescore = ((JSlider)evt.getSource()).getValue()/10.0f;
                spnBaseScoreFrom.setText(fBasescore.toString());
                if(!fLoad){
                	fIsModified = true;
                }
                // Keeps To from dropping below From. With From at 40, To's minimum becomes 40 and
                // its labels are redrawn as "4.0" and "10.0". If To's value was below 40,
                // setMinimum clamps it up, which fires To's own listener and refreshes its text
                // field.
                if(sldBaseScoreTo.isEnabled()) {
                    sldBaseScoreTo.setMinimum(sldBaseScoreFrom.getValue());
                    SlideBarUpdate(sldBaseScoreTo);
                }
           }
        });
        sldBaseScoreTo.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                Float fBasescore = ((JSlider)evt.getSource()).getValue()/10.0f;
                spnBaseScoreTo.setText(fBasescore.toString());
                if(!fLoad){
                	fIsModified = true;
                }
                // This mirrors the From listener. From's maximum follows To's value, so From can
                // never pass To. With To at 60, From's maximum becomes 60 and its labels become
                // "0.0" and "6.0".
                if(sldBaseScoreFrom.isEnabled()){
                    sldBaseScoreFrom.setMaximum(sldBaseScoreTo.getValue());
                    SlideBarUpdate(sldBaseScoreFrom);
                }
            }
        });
        
        // One shared listener serves all eighteen impact, vector, complexity and authentication
        // boxes. It only records that something changed; the actual tick states are read later by
        // FillRequest.
        ChangeListener cl = new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                JCheckBox chk = (JCheckBox)evt.getSource();
                // A rollover or a press fires too; only a change of the tick goes on.
                if(chk.isSelected() == Boolean.TRUE.equals(chk.getClientProperty("lastSelected")))
                    return;
                // The property starts absent, which the comparison treats as unticked. The first
                // tick therefore counts as a change, and every later event is compared against the
                // state stored here.
                chk.putClientProperty("lastSelected", chk.isSelected());
                if(!fLoad) {
                	fIsModified = true;
                }
            }
        };
        
        // Every box in the six three-way groups gets the same listener, so a tick in any of them
        // marks the panel modified. The order of registration has no effect.
        chkConfImpactNone.addChangeListener(cl);
        chkConfImpactPartial.addChangeListener(cl);
        chkConfImpactComplete.addChangeListener(cl);
        
        chkIntegImpactNone.addChangeListener(cl);
        chkIntegImpactPartial.addChangeListener(cl);
        chkIntegImpactComplete.addChangeListener(cl);
        
        chkAvailImpactNone.addChangeListener(cl);
        chkAvailImpactPartial.addChangeListener(cl);
        chkAvailImpactComplete.addChangeListener(cl);
        
        chkAuthenticationMultiple.addChangeListener(cl);
        chkAuthenticationSingle.addChangeListener(cl);
        chkAuthenticationNoAuth.addChangeListener(cl);
        
        chkAccessVectorRequires.addChangeListener(cl);
        chkAccessVectorAdjacent.addChangeListener(cl);
        chkAccessVectorNetwork.addChangeListener(cl);
        
        chkAccessComplexityHigh.addChangeListener(cl);
        chkAccessComplexityMedium.addChangeListener(cl);
        chkAccessComplexityLow.addChangeListener(cl);

        // The same "lastSelected" guard as the shared listener filters out rollover and press
        // events. Ticking only enables the slider and leaves its current value alone. Unticking
        // resets the lower bound to the full range.
        chkBaseScoreFrom.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                JCheckBox chk = (JCheckBox)evt.getSource();
                if(chk.isSelected() == Boolean.TRUE.equals(chk.getClientProperty("lastSelected")))
                    return;
                chk.putClientProperty("lastSelected", chk.isSelected());
                if(chk.isSelected()){
                    sldBaseScoreFrom.setEnabled(true);                    
                }else{
                    sldBaseScoreFrom.setEnabled(false);
                    // Setting the value to 0 fires the From slider listener, which writes "0.0" to
                    // the text field. If To is enabled, that listener also lowers To's minimum to
                    // 0, so To regains its whole range.
                    sldBaseScoreFrom.setValue(0);
                    // Restores the full 0–100 span that the To listener may have narrowed. Both
                    // label tables are then reset to the fixed 0/5/10 set, which replaces the
                    // end-point labels SlideBarUpdate drew.
                    sldBaseScoreFrom.setMaximum(100);
                    SlideBarInitialisation(sldBaseScoreFrom);
                    SlideBarInitialisation(sldBaseScoreTo);
                }
                if(!fLoad) {
                	fIsModified = true;
                }
            }
        });
        // This is the upper-bound counterpart of the From box. Unticking pushes To back to 100 and
        // its minimum back to 0. The To listener then raises From's maximum to 100 if From is
        // enabled.
        chkBaseScoreTo.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                JCheckBox chk = (JCheckBox)evt.getSource();
                if(chk.isSelected() == Boolean.TRUE.equals(chk.getClientProperty("lastSelected")))
                    return;
                chk.putClientProperty("lastSelected", chk.isSelected());
                if(chk.isSelected()){
                    sldBaseScoreTo.setEnabled(true);
                }else{
                    sldBaseScoreTo.setEnabled(false);
                    sldBaseScoreTo.setValue(100);
                    sldBaseScoreTo.setMinimum(0);
                    SlideBarInitialisation(sldBaseScoreFrom);
                    SlideBarInitialisation(sldBaseScoreTo);
                }
                if(!fLoad) {
                	fIsModified = true;
                }
            }
        });
    }
    
    /**
     * Puts the three fixed labels "0", "5" and "10" at raw positions 0, 50 and 100. It is used
     * when a slider returns to its full range, and it does not read the slider's current minimum
     * or maximum.
     */
    private void SlideBarInitialisation(JSlider sld)
    {
        Dictionary labels = new Hashtable();
        labels.put(0, new JLabel("0"));
        labels.put(50, new JLabel("5"));
        labels.put(100, new JLabel("10"));
        sld.setLabelTable(labels);
        
    }
    
    /**
     * Labels a slider according to its current bounds. The full 0–100 range gets the same three
     * labels as SlideBarInitialisation. Any narrower range gets only its two end points divided by
     * ten; for example, min 40 and max 100 give "4.0" at 40 and "10.0" at 100.
     */
    private void SlideBarUpdate(JSlider sld)
    {
        Dictionary labels = new Hashtable();

        int min = sld.getMinimum();
        int max = sld.getMaximum();
        
        // Only the exact 0–100 span keeps the middle label. A range such as 0–60 is labelled at 0
        // and 60 alone, as "0.0" and "6.0".
        if ((min == 0) && (max == 100)){
            labels.put(0, new JLabel("0"));
            labels.put(50, new JLabel("5"));
            labels.put(100, new JLabel("10"));
        }else{
            Float fmin = min/10.0f;
            Float fmax = max/10.0f;
            labels.put(min, new JLabel(fmin.toString()));
            labels.put(max, new JLabel(fmax.toString()));
        }
        
        sld.setLabelTable(labels);
        
    }
       
    /**
     * Creates every widget, then adds seven titled sub-panels to this panel in a fixed order. The
     * order is base score, confidentiality, access vector, integrity, access complexity,
     * availability, authentication. Each box group is laid out as a single column of three rows.
     */
    private void initComponents() {
    	
        baseScorePanel = new JPanel();
        chkBaseScoreFrom = new JCheckBox();
        chkBaseScoreTo = new JCheckBox();
        sldBaseScoreFrom = new JSlider();
        sldBaseScoreTo = new JSlider();
        spnBaseScoreFrom = new JTextField();
        spnBaseScoreTo = new JTextField();
        ConfidentialityImpactPanel = new JPanel();
        chkConfImpactNone = new JCheckBox();
        chkConfImpactPartial = new JCheckBox();
        chkConfImpactComplete = new JCheckBox();
        AccessVectorPanel = new JPanel();
        chkAccessVectorRequires = new JCheckBox();
        chkAccessVectorAdjacent = new JCheckBox();
        chkAccessVectorNetwork = new JCheckBox();
        IntegrityImpactPanel = new JPanel();
        chkIntegImpactNone = new JCheckBox();
        chkIntegImpactPartial = new JCheckBox();
        chkIntegImpactComplete = new JCheckBox();
        AccessComplexityPanel = new JPanel();
        chkAccessComplexityHigh = new JCheckBox();
        chkAccessComplexityMedium = new JCheckBox();
        chkAccessComplexityLow = new JCheckBox();
        AvailabilityImpactPanel = new JPanel();
        chkAvailImpactNone = new JCheckBox();
        chkAvailImpactPartial = new JCheckBox();
        chkAvailImpactComplete = new JCheckBox();
        AuthenticationPanel = new JPanel();
        chkAuthenticationMultiple = new JCheckBox();
        chkAuthenticationSingle = new JCheckBox();
        chkAuthenticationNoAuth = new JCheckBox();
        GridBagConstraints gridBagConstraints;

        // A 4 by 2 grid with 5-pixel gaps has eight cells. The seven sub-panels fill them row by
        // row in the order they are added, which leaves the last cell empty.
        setLayout(new GridLayout(4, 2, 5, 5));

        baseScorePanel.setLayout(new GridBagLayout());

        // All visible texts go through WidgetLocale.Lookup, so the keys passed here must exist in
        // its lookup tables.
        baseScorePanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_CVSS_SUBTITLE_")));
        chkBaseScoreFrom.setText(WidgetLocale.Lookup("_CVSS_BASESCOREFROM_"));
        chkBaseScoreFrom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBaseScoreFrom.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        baseScorePanel.add(chkBaseScoreFrom, gridBagConstraints);
        chkBaseScoreTo.setText(WidgetLocale.Lookup("_CVSS_BASESCORETO_"));
        chkBaseScoreTo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBaseScoreTo.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        // Only the To check box has an explicit cell, at column 0, row 1. The From check box,
        // added first with default constraints, therefore sits above it in column 0.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 10, 0);
        baseScorePanel.add(chkBaseScoreTo, gridBagConstraints);
        
        // Both sliders start out sharing this one label table. Later calls to SlideBarUpdate or
        // SlideBarInitialisation give each slider its own new table.
        Dictionary labels = new Hashtable();
        labels.put(0, new JLabel("0"));
        labels.put(50, new JLabel("5"));
        labels.put(100, new JLabel("10"));
        
        sldBaseScoreFrom.setMinorTickSpacing(5);
        sldBaseScoreFrom.setPaintTicks(true);
        sldBaseScoreFrom.setPaintLabels(true);
        sldBaseScoreFrom.setLabelTable(labels);
        // JSlider's default range is 0–100, so a raw value of 0 here stands for a score of 0.0. To
        // starts at 100, so the two sliders begin spanning 0.0 to 10.0.
        sldBaseScoreFrom.setValue(0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        baseScorePanel.add(sldBaseScoreFrom, gridBagConstraints);
        // Both sliders start disabled. Only ticking the matching check box enables them, or a call
        // to SetEnabled(true).
        sldBaseScoreTo.setEnabled(false);
        sldBaseScoreTo.setMinorTickSpacing(5);
        sldBaseScoreTo.setPaintTicks(true);
        sldBaseScoreTo.setPaintLabels(true);
        sldBaseScoreTo.setLabelTable(labels);
        sldBaseScoreTo.setValue(100);
        gridBagConstraints = new GridBagConstraints();
        // To's slider goes at column 1, row 1, beside the To check box. Its text field goes at
        // column 2 of the same row.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        baseScorePanel.add(sldBaseScoreTo, gridBagConstraints);
        sldBaseScoreFrom.setEnabled(false);
        spnBaseScoreFrom.setEnabled(false);
        // A display-only field: it cannot take focus, has no border and lets the panel background
        // show through. Its text is written only by the slider listeners and by FillPanel.
        spnBaseScoreFrom.setFocusable(false);
        spnBaseScoreFrom.setOpaque(false);
        spnBaseScoreFrom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Both minimum and preferred size are fixed at 40 by 20, so GridBagLayout keeps room for a
        // value like "10.0" even when the panel is narrow.
        spnBaseScoreFrom.setMinimumSize(new Dimension(40, 20));
        spnBaseScoreFrom.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        baseScorePanel.add(spnBaseScoreFrom, gridBagConstraints);
        spnBaseScoreTo.setEnabled(false);
        spnBaseScoreTo.setFocusable(false);
        spnBaseScoreTo.setOpaque(false);
        spnBaseScoreTo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        spnBaseScoreTo.setMinimumSize(new Dimension(40, 20));
        spnBaseScoreTo.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.2;        
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        baseScorePanel.add(spnBaseScoreTo, gridBagConstraints);
        add(baseScorePanel);

        ConfidentialityImpactPanel.setLayout(new GridBagLayout());

        // Group titles are looked up from Handler constants, while the box texts use literal keys.
        // The same three keys, for none, partial and complete, are reused by the integrity and
        // availability groups.
        ConfidentialityImpactPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_C)));
        chkConfImpactNone.setText(WidgetLocale.Lookup("_CVSS_NONE_"));
        chkConfImpactNone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConfImpactNone.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // The extra top inset on the first box and the extra bottom inset on the last box pad each
        // group inside its titled border. The middle box has no vertical inset.
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        ConfidentialityImpactPanel.add(chkConfImpactNone, gridBagConstraints);
        chkConfImpactPartial.setText(WidgetLocale.Lookup("_CVSS_PARTIAL_"));
        chkConfImpactPartial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConfImpactPartial.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        ConfidentialityImpactPanel.add(chkConfImpactPartial, gridBagConstraints);
        chkConfImpactComplete.setText(WidgetLocale.Lookup("_CVSS_COMPLETE_"));
        chkConfImpactComplete.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConfImpactComplete.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 5);
        ConfidentialityImpactPanel.add(chkConfImpactComplete, gridBagConstraints);

        add(ConfidentialityImpactPanel);

        AccessVectorPanel.setLayout(new GridBagLayout());

        AccessVectorPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_AV)));
        chkAccessVectorRequires.setText(WidgetLocale.Lookup("_CVSS_AV_LOCAL_"));
        chkAccessVectorRequires.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessVectorRequires.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        AccessVectorPanel.add(chkAccessVectorRequires, gridBagConstraints);
        chkAccessVectorAdjacent.setText(WidgetLocale.Lookup("_CVSS_AV_ADJACENTNETWORK_"));
        chkAccessVectorAdjacent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessVectorAdjacent.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        AccessVectorPanel.add(chkAccessVectorAdjacent, gridBagConstraints);
        chkAccessVectorNetwork.setText(WidgetLocale.Lookup("_CVSS_AV_NETWORK_"));
        chkAccessVectorNetwork.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessVectorNetwork.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 5);
        AccessVectorPanel.add(chkAccessVectorNetwork, gridBagConstraints);

        add(AccessVectorPanel);

        // Gives the access-vector panel a fixed accessible name for assistive tools. No other
        // sub-panel sets one.
        AccessVectorPanel.getAccessibleContext().setAccessibleName("AccessVectorPanel");
        IntegrityImpactPanel.setLayout(new GridBagLayout());

        IntegrityImpactPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_I)));
        chkIntegImpactNone.setText(WidgetLocale.Lookup("_CVSS_NONE_"));
        chkIntegImpactNone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIntegImpactNone.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        IntegrityImpactPanel.add(chkIntegImpactNone, gridBagConstraints);
        chkIntegImpactPartial.setText(WidgetLocale.Lookup("_CVSS_PARTIAL_"));
        chkIntegImpactPartial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIntegImpactPartial.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        IntegrityImpactPanel.add(chkIntegImpactPartial, gridBagConstraints);
        chkIntegImpactComplete.setText(WidgetLocale.Lookup("_CVSS_COMPLETE_"));
        chkIntegImpactComplete.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIntegImpactComplete.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 5);
        IntegrityImpactPanel.add(chkIntegImpactComplete, gridBagConstraints);

        add(IntegrityImpactPanel);

        AccessComplexityPanel.setLayout(new GridBagLayout());

        AccessComplexityPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_AC)));
        // These three boxes take their text from plain-word keys, unlike the other groups, so
        // WidgetLocale must have entries under exactly these strings.
        chkAccessComplexityHigh.setText(WidgetLocale.Lookup("High"));
        chkAccessComplexityHigh.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessComplexityHigh.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        AccessComplexityPanel.add(chkAccessComplexityHigh, gridBagConstraints);
        chkAccessComplexityMedium.setText(WidgetLocale.Lookup("Medium"));
        chkAccessComplexityMedium.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessComplexityMedium.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        AccessComplexityPanel.add(chkAccessComplexityMedium, gridBagConstraints);
        chkAccessComplexityLow.setText(WidgetLocale.Lookup("Low"));
        chkAccessComplexityLow.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAccessComplexityLow.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 0);
        AccessComplexityPanel.add(chkAccessComplexityLow, gridBagConstraints);

        add(AccessComplexityPanel);

        AvailabilityImpactPanel.setLayout(new GridBagLayout());

        AvailabilityImpactPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_A)));
        chkAvailImpactNone.setText(WidgetLocale.Lookup("_CVSS_NONE_"));
        chkAvailImpactNone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAvailImpactNone.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        AvailabilityImpactPanel.add(chkAvailImpactNone, gridBagConstraints);
        chkAvailImpactPartial.setText(WidgetLocale.Lookup("_CVSS_PARTIAL_"));
        chkAvailImpactPartial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAvailImpactPartial.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        AvailabilityImpactPanel.add(chkAvailImpactPartial, gridBagConstraints);
        chkAvailImpactComplete.setText(WidgetLocale.Lookup("_CVSS_COMPLETE_"));
        chkAvailImpactComplete.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAvailImpactComplete.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 5);
        AvailabilityImpactPanel.add(chkAvailImpactComplete, gridBagConstraints);

        add(AvailabilityImpactPanel);

        AuthenticationPanel.setLayout(new GridBagLayout());

        AuthenticationPanel.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup(Handler.DB_PARAM_AU)));
        chkAuthenticationMultiple.setText(WidgetLocale.Lookup("_CVSS_AU_MULTIPLE_"));
        chkAuthenticationMultiple.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAuthenticationMultiple.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        AuthenticationPanel.add(chkAuthenticationMultiple, gridBagConstraints);
        chkAuthenticationSingle.setText(WidgetLocale.Lookup("_CVSS_AU_SINGLE_"));
        chkAuthenticationSingle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAuthenticationSingle.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        AuthenticationPanel.add(chkAuthenticationSingle, gridBagConstraints);
        chkAuthenticationNoAuth.setText(WidgetLocale.Lookup("_CVSS_AU_NOAUTHENTICATION_"));
        chkAuthenticationNoAuth.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAuthenticationNoAuth.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 5);
        AuthenticationPanel.add(chkAuthenticationNoAuth, gridBagConstraints);

        add(AuthenticationPanel);

    }
    
    /**
     * Writes the panel state into h and does nothing when h is null. Each of the eighteen boxes is
     * stored as Integer 1 or 0 under a string key. The keys match those FillPanel maps back to
     * boxes, so a saved request can be loaded again.
     */
    public void FillRequest(Hashtable h) {
    	if (h != null) {
    		Integer INCLUDED = 1;
    		Integer NOT_INCLUDED = 0;
    		h.put("AvRequire", chkAccessVectorRequires.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("AvAdjacent", chkAccessVectorAdjacent.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("AvNetwork", chkAccessVectorNetwork.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		h.put("AcHigh", chkAccessComplexityHigh.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("AcMedium", chkAccessComplexityMedium.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("AcLow", chkAccessComplexityLow.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		h.put("AuMultiple", chkAuthenticationMultiple.isSelected() ? INCLUDED : NOT_INCLUDED); 
    		h.put("AuSingle", chkAuthenticationSingle.isSelected() ? INCLUDED : NOT_INCLUDED);
    		// This key for the no-authentication box is the same string FillPanel uses for that
    		// box. Renaming it here alone would stop saved values from being restored.
    		h.put("AcNoAuthentication", chkAuthenticationNoAuth.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		h.put("ConfImpactNone", chkConfImpactNone.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("ConfImpactPartial", chkConfImpactPartial.isSelected() ? INCLUDED : NOT_INCLUDED);
    		h.put("ConfImpactComplete", chkConfImpactComplete.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		h.put("IntegImpactNone", chkIntegImpactNone.isSelected() ? INCLUDED : NOT_INCLUDED); 
    		h.put("IntegImpactPartial", chkIntegImpactPartial.isSelected() ? INCLUDED : NOT_INCLUDED); 
    		h.put("IntegImpactComplete", chkIntegImpactComplete.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		h.put("AvailImpactNone", chkAvailImpactNone.isSelected() ? INCLUDED : NOT_INCLUDED); 
    		h.put("AvailImpactPartial", chkAvailImpactPartial.isSelected() ? INCLUDED : NOT_INCLUDED); 
    		h.put("AvailImpactComplete", chkAvailImpactComplete.isSelected() ? INCLUDED : NOT_INCLUDED);
    		
    		// The bounds are added only when their check box is ticked, and as the raw slider
    		// value rather than the displayed score. For example, a ticked From slider at 35
    		// stores BaseScoreFrom = 35, meaning 3.5. An unticked bound leaves its key untouched
    		// in h.
    		if (chkBaseScoreFrom.isSelected()) {
    			h.put("BaseScoreFrom", sldBaseScoreFrom.getValue());
    		}
    		
    		if (chkBaseScoreTo.isSelected()) {
    			h.put("BaseScoreTo", sldBaseScoreTo.getValue());
    		}
    	}
    }
    
    /**
     * Switches every interactive widget on or off together. Passing true also enables both sliders
     * and both text fields, whatever their check boxes show, so the check box listeners no longer
     * decide slider state until one is toggled again.
     */
    public void SetEnabled(boolean enabled) {
    	chkBaseScoreFrom.setEnabled(enabled);
		chkBaseScoreTo.setEnabled(enabled);
		sldBaseScoreFrom.setEnabled(enabled);
		sldBaseScoreTo.setEnabled(enabled);
		spnBaseScoreFrom.setEnabled(enabled);
		spnBaseScoreTo.setEnabled(enabled);
		
		chkAccessVectorAdjacent.setEnabled(enabled);
		chkAccessVectorNetwork.setEnabled(enabled);
		chkAccessVectorRequires.setEnabled(enabled);
		
		chkAccessComplexityHigh.setEnabled(enabled);
		chkAccessComplexityLow.setEnabled(enabled);
		chkAccessComplexityMedium.setEnabled(enabled);
		
		chkAuthenticationMultiple.setEnabled(enabled);
		chkAuthenticationNoAuth.setEnabled(enabled);
		chkAuthenticationSingle.setEnabled(enabled);
		
		chkConfImpactComplete.setEnabled(enabled);
		chkConfImpactNone.setEnabled(enabled);
		chkConfImpactPartial.setEnabled(enabled);
		
		chkIntegImpactComplete.setEnabled(enabled);
		chkIntegImpactNone.setEnabled(enabled);
		chkIntegImpactPartial.setEnabled(enabled);
		
		chkAvailImpactComplete.setEnabled(enabled);
		chkAvailImpactNone.setEnabled(enabled);
		chkAvailImpactPartial.setEnabled(enabled);
    }

    /**
     * Loads saved entries into the widgets. Each entry is a Hashtable whose DB_PARAM_VALUE string
     * names a box or a bound, and whose DB_PARAM_ISSELECTED Integer holds the state. fLoad stays
     * true throughout so none of the resulting events set fIsModified. Boxes whose key does not
     * appear in vEntries keep their current tick.
     */
    public void FillPanel(Vector vEntries) {

    	fLoad = true;
    	// Unticking both range boxes first runs their listeners whenever they were ticked, which
    	// resets both sliders to 0–100 with default labels. Entries below can then tick them
    	// again.
    	chkBaseScoreFrom.setSelected(false);
		chkBaseScoreTo.setSelected(false);
    	// Maps each FillRequest key to its check box so that one lookup per entry finds the
    	// target. A key not in this map falls through to the base-score checks.
    	Map<String, JCheckBox> h = new HashMap<String, JCheckBox>();
		h.put("AvAdjacent", chkAccessVectorAdjacent);
		h.put("AvNetwork", chkAccessVectorNetwork);
		h.put("AvRequire", chkAccessVectorRequires);
		
		h.put("AcHigh", chkAccessComplexityHigh);
		h.put("AcLow", chkAccessComplexityLow);
		h.put("AcMedium", chkAccessComplexityMedium);
		
		h.put("AuMultiple", chkAuthenticationMultiple);
		h.put("AcNoAuthentication", chkAuthenticationNoAuth);
		h.put("AuSingle", chkAuthenticationSingle);
		
		h.put("ConfImpactComplete", chkConfImpactComplete);
		h.put("ConfImpactNone", chkConfImpactNone);
		h.put("ConfImpactPartial", chkConfImpactPartial);
		
		h.put("IntegImpactComplete", chkIntegImpactComplete);
		h.put("IntegImpactNone", chkIntegImpactNone);
		h.put("IntegImpactPartial", chkIntegImpactPartial);
		
		h.put("AvailImpactComplete", chkAvailImpactComplete);
		h.put("AvailImpactNone", chkAvailImpactNone);
		h.put("AvailImpactPartial", chkAvailImpactPartial);
		
		// Default texts for an unset range, matching slider positions 0 and 100. They are
		// overwritten below when an entry supplies a bound.
		spnBaseScoreFrom.setText("0.0");
		spnBaseScoreTo.setText("10.0");
    	
    	if (vEntries != null) {
    		Hashtable item;
        
	    	for(int i=0; i < vEntries.size(); i++){
	    		item = (Hashtable)vEntries.elementAt(i);
	    		// Both casts and the later unboxing assume well-formed entries. A missing
	    		// ISSELECTED value would throw a NullPointerException at the first comparison that
	    		// unboxes it.
	    		String value = (String)item.get(Handler.DB_PARAM_VALUE);
	    		Integer isSelected = (Integer)item.get(Handler.DB_PARAM_ISSELECTED);
	    		
                JCheckBox box = h.get(value);
                if (box != null) {
                	// Any positive number ticks the box and zero or below unticks it. With fLoad
                	// set, the shared listener only records lastSelected.
                	box.setSelected(isSelected > 0);
                } else if ("BaseScoreFrom".equals(value)) {
                	// Any value other than 101 is taken as a raw slider position. For example, 45
                	// puts the slider at 45, shows "4.5" and ticks the box, which enables the
                	// slider. A value of 101 leaves the box unticked and the slider at 0.
                	if (isSelected != 101) {
	                	sldBaseScoreFrom.setValue(isSelected);
	                	spnBaseScoreFrom.setText(Float.valueOf(isSelected / 10.0f).toString());
	                	chkBaseScoreFrom.setSelected(true);
                	} else {
                		sldBaseScoreFrom.setValue(0);
                	}
                } else if ("BaseScoreTo".equals(value)) {
                	// This follows the same pattern for the upper bound, using 102. A value like
                	// 80 sets the slider to 80, shows "8.0" and ticks To. A value of 102 returns
                	// the slider to 100 with the box left unticked.
                	if (isSelected != 102) {
	                	sldBaseScoreTo.setValue(isSelected);
	                	spnBaseScoreTo.setText(Float.valueOf(isSelected / 10.0f).toString());
	                	chkBaseScoreTo.setSelected(true);
                	} else {
                		sldBaseScoreTo.setValue(100);
                	}
                }
	    	}
    	}
    	// From here on, listener events count as user edits again and will set fIsModified.
    	fLoad = false;
    }

    private JPanel AccessComplexityPanel;
    private JPanel AccessVectorPanel;
    private JPanel AuthenticationPanel;
    private JPanel AvailabilityImpactPanel;
    private JPanel ConfidentialityImpactPanel;
    private JPanel IntegrityImpactPanel;
    private JPanel baseScorePanel;
    
    /**
     * Both sliders hold raw values from 0 to 100, which are divided by ten for display. From's
     * maximum and To's minimum move with the other slider only while that other slider is enabled.
     */
    private JSlider sldBaseScoreFrom;
    private JSlider sldBaseScoreTo;
    /**
     * Read-only mirrors of the slider values, written as one-decimal scores such as "7.5".
     */
    private JTextField spnBaseScoreFrom;
    private JTextField spnBaseScoreTo;
        
    /**
     * The eighteen group check boxes are independent rather than exclusive. Any number in a group
     * may be ticked at once, and FillRequest reports each separately.
     */
    private JCheckBox chkAccessComplexityHigh;
    private JCheckBox chkAccessComplexityLow;
    private JCheckBox chkAccessComplexityMedium;
    
    private JCheckBox chkAccessVectorAdjacent;
    private JCheckBox chkAccessVectorNetwork;
    private JCheckBox chkAccessVectorRequires;
    
    private JCheckBox chkAuthenticationMultiple;
    private JCheckBox chkAuthenticationNoAuth;
    private JCheckBox chkAuthenticationSingle;
    
    private JCheckBox chkAvailImpactComplete;
    private JCheckBox chkAvailImpactNone;
    private JCheckBox chkAvailImpactPartial;
    /**
     * Each of these ticks on one end of the base-score range, enabling its slider. Unticking
     * resets that slider and drops its key from FillRequest.
     */
    private JCheckBox chkBaseScoreFrom;
    private JCheckBox chkBaseScoreTo;
    
    private JCheckBox chkConfImpactComplete;
    private JCheckBox chkConfImpactNone;
    private JCheckBox chkConfImpactPartial;
    private JCheckBox chkIntegImpactComplete;
    private JCheckBox chkIntegImpactNone;
    private JCheckBox chkIntegImpactPartial;
    
}
