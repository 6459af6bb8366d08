package com.ralreza.fone;

import java.security.Permission;

/**
 * Runs a step of a test with System.exit trapped: the call throws instead of ending the test JVM,
 * and run returns its status (or null when nothing called it).
 */
@SuppressWarnings("removal")
public final class ExitTrap {

	static final class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	private ExitTrap() {
	}

	public static Integer run(Runnable step) {
		SecurityManager previous = System.getSecurityManager();
		// Every other permission is allowed, so only System.exit is blocked while the step runs.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			step.run();
			return null;
		} catch (RuntimeException e) {
			// The Exit may arrive wrapped in another exception, so the whole cause chain is
			// searched.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof Exit) {
					return ((Exit) t).status;
				}
			}
			throw e;
		} finally {
			// Restored even when the step throws, so later tests run without the trap.
			System.setSecurityManager(previous);
		}
	}
}
