/*
 * Translates numeric session events into StateListener calls: 0 and 1 report toggling on and off,
 * 3 reports completion, and any other code is ignored.
 */
package sstore;

final class ListenerAdapter implements SessionListener {
		final StateListener listener;
		
		ListenerAdapter(final StateListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onSessionEvent(int event, SessionEvent se) {
			switch (event) {
				case 0: listener.onToggled(true);
					break;
				case 1: listener.onToggled(false); 
					break;
				case 3: listener.onCompleted();
					break;
			}
		}
	}
