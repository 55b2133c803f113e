/*
 * Empty abstract base that implements TutorialTarget and adds no members of its own.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

public abstract class AbstractTutorialTarget implements TutorialTarget {}
