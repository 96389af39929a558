package org.solmerio.engine.core.configuration;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Arrays;
import java.util.Optional;

import org.solmerio.lib.commons.js_export.ExportToTypeScript;
import org.solmerio.lib.commons.system.SystemProperties;
import org.jetbrains.annotations.TestOnly;

/**
 * Each constant is switched on by a JVM system property whose key is the constant's id. Only the
 * exact string "true", in any letter case, enables it. A missing key or any other value leaves it
 * off.
 */
@ExportToTypeScript
public enum EFeatureToggle {

	/**
	 * The id is empty, so this toggle is on only if a property with an empty key reads "true".
	 */
	@Hidden
	NONE(""),

	/**
	 * Feature toggle for the experimental code usage widget.
	 */
	CODE_USAGE_WIDGET("com.melnevo.feature-toggle.code-usage-widget"),

	/**
	 * Feature toggle for the experimental coverable volume filter for file
	 * coverage and test details views.
	 */
	BMW_COVERABLE_VOLUME_FILTER("bmw.melnevo.feature-toggle.coverable-volume-filter"),

	/**
	 * Toggle disabling the memory availability check in the analysis
	 * daemon/recovery module.
	 */
	DISABLE_MEMORY_CHECK("com.melnevo.disable-memory-check"),

	/**
	 * Feature toggle for disabling the commit chart widget in the project overview page.
	 */
	DISABLE_COMMIT_CHART_WIDGET("com.melnevo.feature-toggle.disable-commit-chart-widget"),

	/**
	 * Feature flag to enable the use of coverable lines from the coverage report.
	 */
	USE_COVERABLE_LINES_FROM_COVERAGE_REPORTS("com.melnevo.feature-toggle.use-coverable-lines-from-coverage-reports"),

	/**
	 * Feature flag to exclude class attributes from the coverage metric.
	 */
	SKIP_CLASS_ATTRIBUTES_FOR_COVERAGE("com.melnevo.feature-toggle.skip-class-attributes-for-coverage"),
	
	/**
	 * Feature toggle to enable developer mode. In this mode Melnevo tries to use a local front end dev server for .html files instead of the precompiled ones.
	 */
	ENABLE_DEV_MODE("com.melnevo.dev-mode"),
	
	/**
	 * The key is matched exactly as written, spelling included. Changing it would silently disable
	 * configurations that already set the current key.
	 */
	DISABLE_SIMULINK_DEPENDENCY_EXTRACTION("com.melnevo.simulink.dependency-extracion.disable"),

	/**
	 * Feature toggle to show an option in project melnevo.properties to define
	 * instance labels via frontend
	 */
	INSTANCE_LABEL_OPTION_VISIBLE("com.melnevo.instance-label-option.visible"),
	
	/**
	 * Feature toggle to disable the creation of the default analysis profiles on
	 * startup.
	 */
	DISABLE_DEFAULT_ANALYSIS_PROFILES_CREATION("com.melnevo.feature-toggle.disable-default-analysis-profiles-creation"),

	/**
	 * Feature toggle to disable the log warning on passing the
	 * UNSAFEADMIN_USERNAME_PROPERTY property on startup.
	 */
	NO_WARN_ON_UNSAFE_ADMIN_USER("com.melnevo.feature-toggle.no-warn-on-unsafe-admin-user"),

	/**
	 * Feature toggle to enable the model advisor report item tab on the reports page
	 */
	ENABLE_NORDEX_MODEL_ADVISOR_REPORT_ITEM("com.melnevo.feature-toggle.enable-nordex-model-advisor-report-item"),

	ENABLE_LOG_PERFORMANCE_DETAILS("com.melnevo.log_performance_details"),

	ENABLE_LOG_SCHEDULER_PERFORMANCE_DETAILS("com.melnevo.log_scheduler_performance_details"),

	/**
	 * Feature toggle to enable experimental regular auto GC of Git repositories by Melnevo.
	 */
	ENABLE_GIT_AUTO_GC("com.melnevo.experimental.git-auto-gc"),

	/**
	 * Feature toggle to include customer-specific features like the ability to connect to Helix or perforce 2014.1.
	 */
	@Hidden
	ENABLE_APPLE_SPECIFIC_FEATURES("com.melnevo.customers.enable-apple-features"),
	
	/**
	 * Enables Melnevo's test mode. In this mode, some efficiency improvements are disabled so we can get
	 * more reliable test results.
	 */
	ENABLE_TEST_MODE("com.melnevo.test-mode"),
	
	/**
	 * Triggers removal of orphaned entries from the database once after startup.
	 * Applying this may cause a long delay during startup once.
	 */
	CLEANUP_ORPHANED_DATABASE_ENTIRES("com.melnevo.cleanup-database"),
	
	/**
	 * Disable trigger DELETE all not default entries from table comp.db_persistent_state. You do not want to use that in production.
	 */
	DISABLE_PERSISTENCE_MAINTENANCE_TRIGGER("com.melnevo.disable-persistence-maintenance"),
	
	/**
	 * Only the boolean isEnabled check is shown for this toggle. Its id is read like any other, so
	 * a numeric value does not enable it here.
	 */
	GERRIT_PATCHSET_MAX_FILES_CHANGED_FILTER_COUNT("com.melnevo.gerrit.patchset-max-files"),

	/**
	 * Disable the check that fails analyses if a connector/repository is not
	 * updated anymore.
	 **/
	DISABLE_DEAD_CONNECTOR_CHECK("com.melnevo.disable-dead-connector-check"),
	
	/** Feature toggle to enable preemptive git BASIC auth. */
	ENABLE_PREEMPTIVE_GIT_BASIC_AUTH("com.melnevo.enable-preemptive-git-basic-auth"),

	/** Disabled test case extraction while transferring coverage to elements. */
	DISABLE_TEST_CASE_EXTRACTION("com.melnevo.disable-test-case-extraction"),

	ENABLE_LDAP_GROUP_AUTO_IMPORT("com.melnevo.enable-ldap-group-auto-import"),

	ENABLE_SCHEDULER_STORE_OVERLAP_DEBUG("com.melnevo.scheduler-store-overlap-debug"),

	DISABLE_WORKER_LOG_TRUNCATION("com.melnevo.disable-worker-log-truncation"),

	/**
	 * Feature toggle to always use all uploaded files for TS's delta checking,
	 * instead of trying to reconstruct the minimal set of changed files from the
	 * TS commit delta.
	 */
	FORCE_FULL_EXTERNAL_UPLOAD_DELTA("com.melnevo.external-uploads.enable-full-delta"),

	DISABLE_VERSION_DISPLAY("com.melnevo.feature-toggle.disable-version-display"),

	/**
	 * Feature flag to disable the file system connector UI, while still keeping the backend
	 * functionality there.
	 */
	DISABLE_FILE_SYSTEM_CONNECTOR("com.melnevo.feature-toggle.disable-file-system-connector"),

	/**
	 * Show hidden languages in project options
	 */
	SHOW_HIDDEN_LANGUAGES("com.melnevo.feature-toggle.show-hidden-languages"),

	/**
	 * Disable reparsing for C++ code when header files change.
	 */
	CPP_DISABLE_REPARSE_ON_HEADER_CHANGE("com.melnevo.experimental.cpp-disable-reparse-on-header-change"),

	/**
	 * Disables the automatic pre-commit analysis.
	 */
	PRECOMMIT3_DISABLED("com.melnevo.diable_automatic_precommit_analysis"),

	/**
	 * Feature toggle to disable coverage data merging within analyses and only merge during upload.
	 */
	DISABLE_COVERAGE_MERGING("com.melnevo.disable-coverage-merging"),

	/**
	 * Feature toggle to prefix the descriptions of custom findings.
	 */
	PREFIX_CUSTOM_FINDING_DESCRIPTION("com.melnevo.feature-toggle.prefix-custom-finding-description"),

	/**
	 * Enables SonarLint analysis for all Melnevo agents that support Sonar rules.
	 */
	ENABLE_INDEPENDENT_SONAR_LINT_ANALYSIS("com.melnevo.enable-independent-sonar-lint-analysis"),

	/**
	 * Enables running an out-sourced clang-tidy run for the entire project before
	 * running CPP findings checks.
	 */
	ENABLE_OUTSOURCED_CLANG_TIDY_ANALYSIS("com.melnevo.enable-outsourced-clang-tidy-analysis"),

	/**
	 * Feature flag to disable Bullseye control flow parsing.
	 */
	DISABLE_BULLSEYE_CONTROL_FLOW_PARSING("com.melnevo.disable-bullseye-control-flow-parsing"),

	DISABLE_BULLSEYE_COVERAGE_FALLBACK("com.melnevo.disable-bullseye-coverage-fallback"),

	/**
	 * Keeps audit-log related features to be enabled.
	 */
	@Hidden
	AUDIT_FEATURES("com.melnevo.audit-features"),

	/**
	 * Turns on better support for SVN access checks
	 */
	SVN_THOROUGH_AUTH_CHECK_SUPPORT("com.melnevo.enable-svn-thorough-auth-check-support"),

	/**
	 * Enables the new project wizard in the admin panel.
	 */
	ENABLE_PROJECT_WIZARD("com.melnevo.project_wizard.enabled") {
		@Override
		public boolean isEnabled() {
			// Dev mode switches this toggle on even when its own property is unset or false.
			// Because the result is an OR, setting this property to false cannot turn the feature
			// off while dev mode is on.
			return super.isEnabled() || ENABLE_DEV_MODE.isEnabled();
		}
	},

	/**
	 * Enables availability check on startup to verify each supported tool is able to run.
	 */
	@Hidden
	CHECK_AVAILABILITY_OF_ALL_TOOLS_ON_STARTUP("com.melnevo.check-availability-of-all-tools"),

	/**
	 * Enables legacy endpoints to be active.
	 */
	ENABLE_LEGACY_API("com.melnevo.legacy-api.enabled"),

	/**
	 * Enables all endpoints that are marked explicitly as deprecated to be active.
	 */
	ENABLE_DEPRECATED_API("com.melnevo.deprecated-api.enabled"),

	/**
	 * Enables the security view with the merge request security findings.
	 */
	SECURITY_VIEW("com.melnevo.security-view.enabled"),

	/**
	 * Enables the security view option to create service now tickets for the selected security findings.
	 */
	SECURITY_VIEW_SERVICE_NOW_EXPORT("com.melnevo.security-view.service-now.export.enabled"),

	/**
	 * Re-enables compatibility for the legacy build-script
	 */
	BMW_BUILD_SCRIPT_COMPATIBILITY_MODE("com.melnevo.bmw.build-script-compatibility"),

	/**
	 * Enables merge request in progress notification in the merge request search dialog
	 */
	ENABLE_MERGE_REQUEST_ANALYSIS_IN_PROGRESS_NOTIFICATION("com.melnevo.merge-request-analysis-in-progress-notification.enabled"),

	/**
	 * Enables the GitLab project creation wizard that is shown when a new GitLab project is added.
	 */
	ENABLE_GITLAB_PROJECT_CREATION_WIZARD("com.melnevo.gitlab-project-creation-wizard.enabled") {
		@Override
		public boolean isEnabled() {
			// Dev mode forces this toggle on in the same way as ENABLE_PROJECT_WIZARD, so turning
			// it off takes both properties unset or false.
			return super.isEnabled() || ENABLE_DEV_MODE.isEnabled();
		}
	},

	/**
	 * Hides metric badges in merge requests list view if the value is 0 or N/A.
	 */
	HIDE_METRIC_BADGES_WITH_ZERO_OR_NA("com.melnevo.merge-requests.metrics.hide-zero-or-na"),

	/**
	 * Enables filtering BINARY_SIZE element findings to only include findings below a specified threshold.
	 */
	ENABLE_BINARY_SIZE_ELEMENT_FINDINGS_FILTERING("com.melnevo.enable-binary-size-element-finding-filtering"),

	/**
	 * Enables deleting partitions without uploads in the external storage.
	 */
	ENABLE_DELETE_PARTITIONS_WITHOUT_UPLOADS_FOR_EXTERNAL_STORAGE("com.melnevo.enable-delete-partitions-storage-backend"),

	/**
	 * Disables the test implementations to be indexed as implementations for the test selection optimization
	 */
	DISABLE_INDEX_TEST_IMPLEMENTATIONS_FOR_TEST_SELECTION("com.melnevo.test-selection.index-test-implementations.disable"),

	/**
	 * Enables the premium version of cppcheck.
	 */
	CPPCHECK_PREMIUM_LICENSED("com.melnevo.cppcheck-premium-licensed"),

	ENABLE_CUSTOMER_SATISFACTION_DIALOG("com.melnevo.customer-satisfaction-dialog"),

	/**
	 * Enables all experimental binary size checks, e.g. finding binary size checks that are not proven to work
	 * well yet.
	 */
	ENABLE_EXPERIMENTAL_BINARY_SIZE_CHECKS("com.melnevo.enable-experimental-checks.binary-size"),
	/**
     * This flag enables the improved cross file analysis for the Clang checks, if it's enabled.
	 * 
	 * Experimental feature.
     */
	ENABLE_CLANG_TIDY_CPPCHECK_CROSS_FILE_ANALYSIS("com.melnevo.experimental.enable_cross_file_analysis"),
	/**
     * This flag enables the Std lib forwarding in Cppcheck
     */
	ENABLE_CPPCHECK_STANDARD_LIBRARY_FORWARDING("com.melnevo.enable_cppcheck_standard_library_forwarding"),

	/**
	 * Disables JNI checks for Clang tidy runs.
	 */
	DISABLE_CLANG_JNI_CHECKS("com.melnevo.disable-clang-jni-checks"),

    /**
     * Disable the config of external storage in the ui.
     */
	DISABLE_EXTERNAL_STORAGE_CONFIGURATION("com.melnevo.external-storage.disable-user-configuration"),

    /**
     * This flag enables the (pot. expensive) compaction of storage on newly added findings.
     */
	ENABLE_EXTERNAL_STORAGE_COMPACTION("com.melnevo.enable-external-storage-compaction"),

	/**
	 * Shows the option for specifying the S3 credentials process
	 */
	SHOW_S3_CREDENTIALS_PROCESS_OPTION("com.melnevo.feature-toggle.show-s3-credentials-process"),

	/**
	 * Write to com.BRANCH_POINTER_HISTORY
	 */
	ENABLE_BRANCH_POINTER_HISTORY_RECORDING("com.melnevo.branching.enable-branch-pointer-history"),

	/**
	 * Enables the alternative way for receiving merge requests data from webhook payloads instead of pulling it from
	 * the APIs.
	 */
	ENABLE_PULLING_MERGE_REQUEST_DATA_FROM_WEBHOOK_PAYLOADS("com.melnevo.pulling-merge-request-data-from-webhook-payloads"),

	/**
	 * Show the library project option for Simulink models
	 */
	PROJECT_OPTIONS_SHOW_SIMULINK_OPAQUE_LIBRARY_OPTION("com.melnevo.project-options.show-simulink-opaque-library-option"),

	/**
	 * Enables the 2.0 version of the branching functionality
	 */
	BRANCHING_2("com.melnevo.branching-2.enabled"),

	/**
	 * Enables the webhook health monitoring in shadow mode.
	 * When enabled, the system will monitor webhook health and trigger pulls even for broken webhooks,
	 * without actually deleting or updating them. When disabled, broken webhooks will be deleted.
	 */
	ENABLE_WEBHOOK_HEALTH_MONITORING_IN_SHADOW_MODE("com.melnevo.webhook-health-monitoring-in-shadow-mode.enabled"),

	/**
	 * Enables a button for re-sending the review to CCP.
	 * When enabled, the button will be clickable when in shadow mode, otherwise it's disabled.
	 * When disabled, the button will not be shown.
	 */
	ENABLE_AI_REVIEW_SEND_TO_CCP_BUTTON_IN_SHADOW_MODE("com.melnevo.ai-review-send-to-ccp-button-in-shadow-mode.enabled"),

	/**
	 * Disables descriptions for non-code metrics like comment_ratio
	 */
	DISABLE_NONE_CODE_METRIC_DESCRIPTION("com.melnevo.disable-non-code-metrics-description"),

	/**
	 * Enables ServiceNow project options, that are necessary add service desks projects mapping
	 */
	SERVICE_NOW_PROJECT_OPTIONS("com.melnevo.service-now.project-options"),

	/**
	 * Allows the TS Agent to attempt downloading an external report
	 * even if it can't be parsed using any of the automatic parsers.
	 * An error warning about the unparseable report will still be logged.
	 */
	ALLOW_UNPARSEABLE_EXTERNAL_REPORT_DOWNLOAD("com.melnevo.feature-toggle.allow-unparseable-external-report-download"),

	/**
	 * Disables the fallback to JGit GC when Git GC fails.
	 */
	DISABLE_GIT_GC_JGIT_FALLBACK("com.melnevo.disable-git-gc-jgit-fallback"),

	/**
	 * Feature flag to disable CSRF protection for SAML/SSO endpoints.
	 */
	DISABLE_SSO_CSRF_PROTECTION("com.melnevo.feature-toggle.disable-sso-csrf-protection"),

	/**
	 * Allows SAML authentication to overwrite user definitions that were originally created by a different authentication source (e.g., SCP management or LDAP).
	 */
	ALLOW_OVERWRITING_USERS_FROM_DIFFERENT_AUTH_SOURCE("com.melnevo.allow-overwriting-users-from-different-auth-source"),

	/**
	 * Disables the validation of the SAML responses from the SAML IdP.
	 */
	DISABLE_SAML_RESPONSE_VALIDATION("com.melnevo.feature-toggle.disable-saml-response-validation"),

	/**
	 * Disables the scheduler from considering empty job records to have expired.
	 */
	DISABLE_EMPTY_JOB_SEARCH_EXPIRY("com.melnevo.scheduler.disable-empty-job-search-expiry"),

	/**
	 * Forces the AI mTLS (Mutual TLS) authentication for dev mode, even though it would otherwise be skipped due to missing webhook configuration.
	 * If dev mode is active (see ENABLE_DEV_MODE) but no webhook with a public base URL is configured or the support certificate is missing, the authentication would be skipped in release mode.
	 * Setting this flag ensures that AI mTLS authentication is performed even in dev mode.
	 */
	FORCE_AI_MTLS_AUTHENTICATION("com.melnevo.feature-toggle.force-ai-mtls-authentication");

	/**
	 * This is the system property key that controls the toggle. Ids should be distinct, because
	 * findById returns only the first match in declaration order.
	 */
	private final String id;

	private EFeatureToggle(String id) {
		this.id = id;
	}

	/** Finds the feature toggle for the given id or none. */
	public static Optional<EFeatureToggle> findById(String id) {
		// The lookup compares ids with equals on the stored id, so a null argument returns empty
		// instead of throwing. An empty string finds NONE. The search is a linear scan over all
		// constants on every call.
		return Arrays.stream(EFeatureToggle.values()).filter(featureToggle -> featureToggle.id.equals(id)).findFirst();
	}

	/** Returns whether dev mode is enabled **/
	public static boolean isInUiDevServerMode() {
		// Equivalent to ENABLE_DEV_MODE.isEnabled().
		return ENABLE_DEV_MODE.isEnabled();
	}

	/** Returns whether the system property of this toggle is set to true. */
	public boolean isEnabled() {
		// The property is read again on each call, with no caching, so a change made at runtime
		// through SystemProperties takes effect on the next check. Constants with their own body
		// override this method to add other conditions.
		return Boolean.parseBoolean(SystemProperties.get(id));
	}

	public String getId() {
		return id;
	}

	/** Sets the value of a given toggle. Only intended for JUnit tests. */
	@TestOnly
	public void setFeatureToggle(boolean value) {
		// Writes "true" or "false" under the toggle's key. The change is process-wide and persists
		// after the test, so tests should restore the earlier value. For ENABLE_PROJECT_WIZARD and
		// ENABLE_GITLAB_PROJECT_CREATION_WIZARD, writing false does not disable the toggle while
		// ENABLE_DEV_MODE is on.
		SystemProperties.set(id, Boolean.toString(value));
	}
}
