/*
 * Checks feature toggles: setting and clearing them, finding them by their property-style ID, dev
 * mode switching on the wizard toggles, and NONE always being off.
 */
package org.solmerio.engine.core.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EFeatureToggleTest {

	/**
	 * The copy is taken as JUnit creates the instance for each test. Restoring it after each test
	 * is how this class undoes the toggles set through setFeatureToggle.
	 */
	private final Properties savedProperties = (Properties) System.getProperties().clone();

	@AfterEach
	void restoreProperties() {
		System.setProperties(savedProperties);
	}

	@Test
	void toggleIsSetAndCleared() {
		EFeatureToggle.CODE_USAGE_WIDGET.setFeatureToggle(true);
		assertTrue(EFeatureToggle.CODE_USAGE_WIDGET.isEnabled());

		EFeatureToggle.CODE_USAGE_WIDGET.setFeatureToggle(false);
		assertFalse(EFeatureToggle.CODE_USAGE_WIDGET.isEnabled());
	}

	@Test
	void findsTogglesById() {
		assertEquals(Optional.of(EFeatureToggle.ENABLE_GIT_AUTO_GC),
				EFeatureToggle.findById("com.melnevo.experimental.git-auto-gc"));
		assertEquals(Optional.empty(), EFeatureToggle.findById("com.melnevo.unknown"));
	}

	@Test
	void wizardsAreOnWhileDevModeIs() {
		// With the project wizard switched off, the GitLab wizard reads as off too. Once dev mode
		// is on, both read as on, even though the project wizard was explicitly set to false.
		EFeatureToggle.ENABLE_PROJECT_WIZARD.setFeatureToggle(false);
		assertFalse(EFeatureToggle.ENABLE_PROJECT_WIZARD.isEnabled());
		assertFalse(EFeatureToggle.ENABLE_GITLAB_PROJECT_CREATION_WIZARD.isEnabled());

		EFeatureToggle.ENABLE_DEV_MODE.setFeatureToggle(true);
		assertTrue(EFeatureToggle.isInUiDevServerMode());
		assertTrue(EFeatureToggle.ENABLE_PROJECT_WIZARD.isEnabled());
		assertTrue(EFeatureToggle.ENABLE_GITLAB_PROJECT_CREATION_WIZARD.isEnabled());
	}

	@Test
	void noneIsOff() {
		assertFalse(EFeatureToggle.NONE.isEnabled());
	}
}
