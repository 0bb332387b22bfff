/*
 * Keeps a back stack of screen entries, each wrapping a controller built from a request's
 * controller class, and drives their lifecycle (create, start, resume, pause, stop, destroy)
 * through the integer visibleIndex. Requests to add, bring forward or remove screens are queued as
 * PendingAction objects and drained in order by the handler. An action returning false stays at
 * the head of the queue, which performRequest and performTransaction do while isTransitioning is
 * set, until destroyEntry, resumeEntry or a new enqueue sends another drain message. navState sets
 * how far entries may advance: at least 2 to start, 4 to resume. Entries whose request has flag 16
 * let the entries below them stay shown, so most searches walk down from the top until the first
 * entry without that flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ScreenNavigator {
	public final Context context;
	public final LayoutInflater inflater;
	public final ViewTransitionHelper host;
	/**
	 * Fallback animation for queued requests that carry none. It is set from the constructor
	 * argument, or from defaultTransition when that argument is null.
	 */
	public AnimationFactory transition;
	public final AnimationFactory defaultTransition = new NoTransition();

	/**
	 * Passed as the last argument to each controller's create call in initEntry, so it reaches
	 * only entries created after setHostState.
	 */
	public Object hostState;
	/**
	 * Ordered bottom to top, so the last element is the top screen. Entries join in initEntry and
	 * leave in destroyEntry or clearEntries.
	 */
	public final ArrayList<ScreenEntry> entries = new ArrayList<>();
	public final ArrayList<PendingAction> pendingActions = new ArrayList<>();

	/**
	 * Set while a hide or show animation runs, and cleared by that animation's end runnable.
	 */
	public boolean isTransitioning;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the navigator. Message 0 means drain the queue.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				drainPending();
			}
		}
	};

	/**
	 * Ceiling for every entry's lifecycle: updateShown does nothing below 2, resumeEntry needs 4,
	 * and stopEntry hides views through the host only above 1.
	 */
	public int navState = 1;

	public ScreenNavigator(Context context, LayoutInflater inflater,
			ViewTransitionHelper host, AnimationFactory transition) {
		this.context = context;
		this.inflater = inflater;
		this.host = host;
		this.transition = transition != null ? transition : defaultTransition;
	}

	/**
	 * visibleIndex encodes the state: 0 new, 1 created or stopped, 2 started, 3 showing and
	 * visible, 4 resumed, 5 animating out, 6 destroyed. The query methods test raw values, so
	 * isPaused means 1 and isStopped means 2, whatever their names suggest.
	 */
	public class ScreenEntry implements EntryLifecycle {
		public final TransactionRequest request;
		public int visibleIndex;
		public ConversationInfo controller;
		public View view;
		/**
		 * State handed over by a transaction that brings this entry forward. It is restored into
		 * the controller and cleared on the next start from state 1 or on resume, whichever comes
		 * first.
		 */
		public ScreenState pendingState;

		/**
		 * Recorded by moveEntry and forwarded to the owner's entry through tryMove when this entry
		 * is destroyed.
		 */
		public int entryPosition;
		public ScreenState enterState;

		public ScreenEntry(TransactionRequest request) {
			this.request = request;
			this.visibleIndex = 0;
		}

		@Override
		public boolean isVisibleEntry() {
			// Flag 16 marks an entry that does not end a downward walk, so entries below it stay
			// part of the shown group.
			return request.hasFlag(16);
		}

		@Override
		public View getView() {
			return view;
		}

		@Override
		public View createView(ViewGroup parent) {
			// A failure in the controller's createView leaves view null instead of propagating.
			View created = null;
			try {
				created = controller.createView(parent);
			} catch (Throwable t) {
			}
			view = created;
			return created;
		}

		@Override
		public boolean initEntry(TransactionRequest request) {
			try {
				// The class comes from the argument, while the arguments, owner and state below
				// come from this entry's own request. A failed instantiation returns false before
				// the entry joins the stack.
				controller = request.controllerClass.newInstance();
			} catch (Throwable t) {
				return false;
			}
			// The entry is marked created and appended before create runs, so it is already in the
			// stack during create and attach.
			visibleIndex = 1;
			entries.add(this);
			try {
				controller.create(
						this.request.arguments,
						context,
						inflater,
						hostState
				);
				TransactionRequest tr = this.request;
				EntryOwner owner = tr.owner;
				// With an owner, the owner's tab is copied into the request state before attach
				// sees it.
				if (owner != null) {
					tr.state.tab = owner.tab;
				}
				controller.attach(tr.state);
				FrameworkHooks.pageCreated(controller);
				return true;
			} catch (Throwable t) {
				// A throw from create, attach or the created hook is reported and turns into
				// false.
				FrameworkHooks.pageError(request.controllerClass, "create", t);
			}
			return false;
		}

		@Override
		public void pauseEntry() {
			// Only a resumed entry (4) pauses, and it drops to 2.
			if (!isResumed()) {
				return;
			}
			visibleIndex = 2;
			try {
				controller.onPause();
			} catch (Throwable t) {
			}
		}

		public final boolean isStopped() {
			return visibleIndex == 2;
		}

		public final boolean isRunning() {
			return visibleIndex == 4;
		}

		@Override
		public void stopEntry() {
			// Pausing first lets a resumed entry go 4, then 2, then 1 in one call. States 2, 3 and
			// 5 stop, while 1 and 6 return early.
			pauseEntry();
			if (!isShowing()) {
				return;
			}
			visibleIndex = 1;
			if (navState > 1) {
				host.hideView(view);
			}
			try {
				controller.onStop();
			} catch (Throwable t) {
			}
		}

		public final boolean isDestroyed() {
			return visibleIndex == 6;
		}

		@Override
		public void destroyEntry() {
			// Only state 1 can be destroyed, so callers stop first. A second call does nothing
			// because the state is then 6.
			if (visibleIndex != 1) {
				return;
			}
			visibleIndex = 6;
			host.detachView(view);
			try {
				controller.onDestroy();
			} catch (Throwable t) {
			}
			// After removal, the owner's entry receives the position and state recorded by
			// moveEntry, and a drain is requested because a waiting action may now succeed.
			entries.remove(this);
			EntryOwner owner = this.request.owner;
			if (owner != null) {
				tryMove(owner.request, owner.tab,
						entryPosition, enterState);
			}
			dispatchPendingActions();
		}

		@Override
		public void updateShown(boolean animate, boolean shouldResume) {
			// Below navState 2 entries stay at 1 until a later call with a higher navState.
			if (navState < 2) {
				return;
			}
			// Only state 1 starts: it moves to 2, shows the target view when animate is true,
			// restores pendingState, then calls onStart.
			if (isPaused()) {
				visibleIndex = 2;
				if (animate) {
					host.showView(request.targetView);
				}
				if (pendingState != null) {
					try {
						controller.restoreState(pendingState);
					} catch (Throwable t) {
					}
					pendingState = null;
				}
				try {
					controller.onStart();
				} catch (Throwable t) {
				}
			}
			// Called as updateShown(false, false) during an animated show, an entry starts without
			// being shown or resumed; the end action later calls it again with true, true.
			if (shouldResume && isVisible()) {
				resumeEntry();
			}
		}

		public void resumeEntry() {
			// Resuming needs navState 4 and state 2 or 3. On success it also requests a drain.
			if (navState < 4 || !isVisible()) {
				return;
			}
			visibleIndex = 4;
			if (pendingState != null) {
				try {
					controller.restoreState(pendingState);
				} catch (Throwable t) {
				}
				pendingState = null;
			}
			try {
				controller.onResume();
			} catch (Throwable t) {
			}
			dispatchPendingActions();
		}

		public final boolean isPaused() {
			return visibleIndex == 1;
		}

		public final boolean isShowing() {
			return visibleIndex == 2
					|| visibleIndex == 5
					|| visibleIndex == 3;
		}

		public final boolean isResumed() {
			return visibleIndex == 4;
		}

		public final boolean isStarted() {
			return visibleIndex == 3;
		}

		public final boolean isVisible() {
			return visibleIndex == 2
					|| visibleIndex == 3;
		}

		public final boolean isTransitioningEntry() {
			return visibleIndex == 5;
		}

		public final ConversationInfo getController() {
			return controller;
		}

		/**
		 * True for states 2 through 5, so resumed and animating entries count but created or
		 * destroyed ones do not.
		 */
		public final boolean isActive() {
			return visibleIndex >= 2
					&& visibleIndex < 6;
		}

		public void onChange(int tab, int position, ScreenState state) {
			try {
				controller.change(tab, position, state);
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Controllers in stack order, bottom first.
	 */
	public ArrayList<ConversationInfo> getStates() {
		ArrayList<ConversationInfo> result = new ArrayList<>();
		for (ScreenEntry entry : entries) {
			result.add(entry.getController());
		}
		return result;
	}

	public final void setHostState(Object hostState) {
		this.hostState = hostState;
	}

	/**
	 * Always returns true, so a queued move never blocks the drain, even when no entry matches.
	 */
	public final boolean moveEntry(ScreenRequest request, int position, ScreenState state) {
		ScreenEntry entry = findEntry(request);
		if (entry != null) {
			entry.entryPosition = position;
			entry.enterState = state;
		}
		return true;
	}

	public final void clearEntries() {
		// A copy is walked because destroyEntry removes entries from the live list. The clear
		// afterwards makes sure the stack ends empty.
		ArrayList<EntryLifecycle> snapshot = new ArrayList<>();
		snapshot.addAll(entries);
		pauseStopDestroy(snapshot);
		entries.clear();
	}

	public final ConversationInfo getTopState() {
		ConversationInfo result = null;
		if (!entries.isEmpty()) {
			result = entries.get(entries.size() - 1).getController();
		}
		return result;
	}

	public final Class<?> getTopClass() {
		Class<?> result = null;
		if (!entries.isEmpty()) {
			result = entries.get(entries.size() - 1).request.screenClass;
		}
		return result;
	}

	/**
	 * A controller in the request takes priority. If that controller is not in the stack, or its
	 * entry has no view yet, the result is null with no fallback to the view. The view is used
	 * only when the request names no controller.
	 */
	public final ScreenEntry findEntry(ScreenRequest request) {
		ScreenEntry entry = null;
		ConversationInfo controller = request.getInfo();
		if (controller != null) {
			entry = findEntryByController(controller);
			if (entry == null) {
				return null;
			}
			if (entry.view == null) {
				return null;
			}
		}
		if (entry == null) {
			View view = request.getView();
			if (view != null) {
				entry = findEntryByView(view);
				if (entry == null) {
					return null;
				}
			}
		}
		return entry;
	}

	/**
	 * Queues the removal of an existing entry. A request without a transition takes the
	 * navigator's current one at enqueue time.
	 */
	public final void pushEntry(final EntryRequest request) {
		if (request.transition == null) {
			request.transition = transition;
		}
		pendingActions.add(new PendingAction() {
			@Override
			public boolean run2() {
				return performRequest(request);
			}
		});
		handler.obtainMessage(0).sendToTarget();
	}

	public final void enqueueTransaction(final TransactionRequest request) {
		if (request.transition == null) {
			request.transition = transition;
		}
		pendingActions.add(new PendingAction() {
			@Override
			public boolean run2() {
				return performTransaction(request);
			}
		});
		handler.obtainMessage(0).sendToTarget();
	}

	public interface PendingAction {
		boolean run2();
	}

	/**
	 * Runs actions first in, first out. An action returning false stays at the head, and
	 * everything behind it waits for the next message 0.
	 */
	public final void drainPending() {
		while (!pendingActions.isEmpty()) {
			if (!pendingActions.get(0).run2()) {
				break;
			}
			pendingActions.remove(0);
		}
	}

	public final void stopAll() {
		navState = 1;
		// navState becomes 1 first, so stopEntry calls onStop without hiding views through the
		// host.
		pauseAndStop(getCurrentEntries());
	}

	public final void restoreAll() {
		navState = 4;
		// navState 4 lets updateShown both start and resume the top group.
		updateVisibility(getCurrentEntries(), true);
	}

	public final void resumeAll() {
		navState = 2;
		// Drops navState to 2 and pauses the top group, leaving those entries started.
		pauseAll(getCurrentEntries());
	}

	public final void beginTransition() {
		// Works only from navState 1. It starts the top group without resuming it.
		if (navState != 1) {
			return;
		}
		navState = 2;
		updateVisibility(getCurrentEntries(), false);
	}

	public final ArrayList<EntryLifecycle> getCurrentEntries() {
		return collectEntriesFrom(entries.size() - 1);
	}

	/**
	 * Walks down from startIndex collecting each flag-16 entry, and stops after the first entry
	 * without the flag, which is included. Example: with flags [none, 16, 16] from the bottom,
	 * start 2 gives indices 2, 1 and 0. A negative start gives an empty list.
	 */
	public final ArrayList<EntryLifecycle> collectEntriesFrom(int startIndex) {
		ArrayList<EntryLifecycle> collected = new ArrayList<>();
		int index = startIndex;
		while (index >= 0) {
			ScreenEntry entry = entries.get(index);
			collected.add(entry);
			if (!entry.isVisibleEntry()) {
				return collected;
			}
			index--;
		}
		return collected;
	}

	public final boolean performRequest(EntryRequest request) {
		final ScreenEntry entry = findEntry(request.request);
		if (entry == null) {
			return true;
		}
		request.entry = entry;
		request.controllerClass = entry.request.controllerClass;
		request.view = entry.view;
		// A missing or destroyed entry returns true, so the action is dropped instead of retried.
		if (entry.isDestroyed()) {
			return true;
		}
		if (isTransitioning) {
			return false;
		}
		// Animation is used only when navState is above 2, the entry is in state 2 to 5, and the
		// request asks for it. In every other case the entry is removed at once.
		boolean noTransition = navState > 2 && entry.isActive() && request.animated;
		noTransition = noTransition ^ true;
		// Computed before the entry changes. It is null when an entry without flag 16 still covers
		// this one, or when the group below is already showing.
		final ArrayList<EntryLifecycle> related = collectRelated(entry, false);
		if (noTransition) {
			request.entry.stopEntry();
			request.entry.destroyEntry();
			updateVisibility(related, true);
			return true;
		}
		isTransitioning = true;
		request.entry.pauseEntry();
		// State 5 keeps the entry counted as showing for stopEntry and makes tryMove refuse
		// changes while it animates out.
		entry.visibleIndex = 5;
		ScreenInflater inflater = request.inflater;
		AnimationFactory transition = request.transition;
		ArrayList<View> views = new ArrayList<>();
		views.add(entry.getView());
		Runnable finish = new Runnable() {
			@Override
			public void run() {
				entry.stopEntry();
				entry.destroyEntry();
				updateVisibility(related, true);
				isTransitioning = false;
			}
		};
		ViewTransitionHelper.HideTransitionInfo info = new ViewTransitionHelper.HideTransitionInfo(
				inflater, transition, related, views, finish);
		host.runHide(info);
		return true;
	}

	/**
	 * Delivers the change unless the entry is in state 3 or 5, where it returns false. Missing or
	 * destroyed entries count as handled.
	 */
	public final boolean tryMove(ScreenRequest request, int tab, int position, ScreenState state) {
		ScreenEntry entry = findEntry(request);
		if (entry == null) {
			return true;
		}
		if (entry.isDestroyed()) {
			return true;
		}
		if (!entry.isStarted() && !entry.isTransitioningEntry()) {
			entry.onChange(tab, position, state);
			return true;
		}
		return false;
	}

	public final void postChange(final ScreenRequest request, final int index,
			final ScreenState state) {
		// On the main thread the move is recorded at once. From other threads the action is
		// appended by a runnable posted to the handler, followed by a drain message.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			moveEntry(request, index, state);
			return;
		}
		final PendingAction action = new PendingAction() {
			@Override
			public boolean run2() {
				return moveEntry(request, index, state);
			}
		};
		handler.post(new Runnable() {
			@Override
			public void run() {
				pendingActions.add(action);
				handler.obtainMessage(0).sendToTarget();
			}
		});
	}

	public final void dispatchPendingActions() {
		if (!pendingActions.isEmpty()) {
			handler.obtainMessage(0).sendToTarget();
		}
	}

	public final boolean isEmptyList(ArrayList<EntryLifecycle> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Returns the topmost index whose controller class is the same Class object, or -1.
	 */
	public final int indexOfControllerClass(Class<? extends ConversationInfo> cl) {
		int index = entries.size() - 1;
		while (index >= 0) {
			if (entries.get(index).request.controllerClass == cl) {
				return index;
			}
			index--;
		}
		return -1;
	}

	/**
	 * position counts entries passed from the top, including the current one, and a match is
	 * accepted only once that count is reached, or at index 0. Example: with 5 entries and
	 * position 3, the counter reaches 0 at index 2, so only a match at index 2 or below is
	 * returned.
	 */
	public final int findEntryIndexByClass(Class<?> cl, int position) {
		int count = entries.size() - 1;
		while (count >= 0) {
			position--;
			if (entries.get(count).request.screenClass == cl && position <= 0) {
				return count;
			}
			if (entries.get(count).request.screenClass == cl && count == 0) {
				return count;
			}
			count--;
		}
		return -1;
	}

	public final boolean performTransaction(TransactionRequest request) {
		if (isTransitioning) {
			return false;
		}
		boolean animate = request.animated;
		int state = navState;
		// Animation needs navState above 2.
		if (state <= 2) {
			animate = false;
		}
		// While navState is 1, views from the topmost entry without flag 16 up to the top are
		// hidden through the host.
		if (state < 2) {
			int first = findLastVisibleIndex(entries.size() - 1, 0);
			int size = entries.size();
			for (int i = first; first >= 0 && i < size; i++) {
				ScreenEntry entry = entries.get(i);
				host.hideView(entry.getView());
			}
		}
		ScreenEntry targetForReplace = null;
		ArrayList<ScreenEntry> collected;
		ArrayList<EntryLifecycle> fromViews;
		ArrayList<EntryLifecycle> toRemove;

		// Flag 2 brings a matching entry to the top. Entries from the first one above it without
		// flag 16 up to the top are covered, meaning stopped but not destroyed.
		if (request.hasFlag(2)) {
			Class<?> screenClass = request.screenClass;
			int index;
			if (screenClass != null) {
				index = findEntryIndexByClass(screenClass, 0);
			} else {
				index = indexOfControllerClass(request.controllerClass);
			}
			if (index >= 0) {
				targetForReplace = entries.get(index);
				int from = index + 1;
				int stopIndex = findLastVisibleIndex(entries.size() - 1, from);
				if (stopIndex >= 0) {
					fromViews = new ArrayList<>();
					for (int q = stopIndex; q <= entries.size() - 1; q++) {
						fromViews.add(entries.get(q));
					}
				} else {
					fromViews = null;
				}
				collected = singletonList(targetForReplace);
				// The target and the flag-16 entries directly above it, up to the covering entry,
				// move together.
				collectEntries(collected, from, stopIndex < 0 ? entries.size() : stopIndex);
			} else {
				targetForReplace = null;
				fromViews = null;
				collected = null;
			}
			toRemove = null;
		} else if (request.hasFlag(8)) {
			Class<?> screenClass = request.screenClass;
			if (screenClass != null) {
				targetForReplace = findEntryByClassType(screenClass);
			} else {
				targetForReplace = findEntryByStateClass(request.controllerClass);
			}
			if (targetForReplace != null) {
				int indexOf = entries.indexOf(targetForReplace);
				collected = singletonList(targetForReplace);
				collectEntries(collected, indexOf + 1, entries.size());
			} else {
				targetForReplace = null;
				collected = null;
			}
			toRemove = null;
			fromViews = null;
		} else if (request.hasFlag(4)) {
			int position = request.position;
			Class<?> screenClass = request.screenClass;
			int index;
			if (screenClass != null) {
				index = findEntryIndexByClass(screenClass, position);
			} else {
				index = indexOfControllerClass(request.controllerClass);
			}
			if (index >= 0) {
				targetForReplace = entries.get(index);
				int from = index + 1;
				int end = findFirstNotSkippable(from);
				if (end >= 0) {
					toRemove = new ArrayList<>();
					for (int q = end; q <= entries.size() - 1; q++) {
						toRemove.add(entries.get(q));
					}
				} else {
					toRemove = null;
				}
				collected = singletonList(targetForReplace);
				collectEntries(collected, from, end < 0 ? entries.size() : end);
			} else {
				targetForReplace = null;
				toRemove = null;
				collected = null;
			}
			fromViews = null;
		} else {
			// Without a reorder flag, only flag 16 or 1 creates a new entry, and any other request
			// is dropped. A reorder flag whose target is missing also falls through to creating a
			// new entry.
			if (!request.hasFlag(16) && !request.hasFlag(1)) {
				return true;
			}
			fromViews = null;
			toRemove = null;
			collected = null;
		}

		ArrayList<EntryLifecycle> toViews;
		if (targetForReplace != null) {
			// Removing all collected entries before appending them keeps their order while moving
			// them to the top. Example: stack A B C D with collected [B, C] becomes A D B C.
			for (ScreenEntry entry : collected) {
				entries.remove(entry);
			}
			for (ScreenEntry entry : collected) {
				entries.add(entry);
			}
			toViews = toEntryList(collected);
			// If nothing is removed or covered, the moved entries only pause and resume without
			// animation. Otherwise they are stopped, so updateShown restarts them and shows their
			// views.
			if (isEmptyList(toRemove) && isEmptyList(fromViews)) {
				pauseAll(toViews);
				animate = false;
			} else {
				pauseAndStop(toViews);
			}
			targetForReplace.pendingState = request.state;
		} else {
			ScreenEntry newEntry = new ScreenEntry(request);
			request.entry = newEntry;
			// The entries shown at the top are covered by the new entry, while a new flag-16 entry
			// covers none.
			fromViews = collectRelated(newEntry, true);
			toViews = toEntryList(singletonList(newEntry));
			// A refused bind drops the action before any covered entry changes state.
			if (!host.bindTarget(request)) {
				return true;
			}
		}
		if (animate) {
			isTransitioning = true;
			ScreenInflater inflater = request.inflater;
			AnimationFactory transition = request.transition;
			// Outgoing views come from the destroyed entries if there are any, otherwise from the
			// covered ones. Either list may be null.
			ArrayList<View> fromViewsList = toRemove != null
					? collectViews(toRemove)
					: collectViews(fromViews);
			ArrayList<View> viewsList = collectViews(toViews);
			final ArrayList<EntryLifecycle> removed = toRemove;
			final ArrayList<EntryLifecycle> covered = fromViews;
			final ArrayList<EntryLifecycle> shown = toViews;
			Runnable endAction = new Runnable() {
				@Override
				public void run() {
					pauseStopDestroy(removed);
					pauseAndStop(covered);
					updateVisibility(shown, true);
					isTransitioning = false;
				}
			};
			ViewTransitionHelper.ShowTransitionInfo transitionInfo = new ViewTransitionHelper.ShowTransitionInfo(
					inflater, transition, fromViewsList, viewsList, endAction);
			host.runShow(transitionInfo);
			for (EntryLifecycle entry : toViews) {
				entry.updateShown(false, false);
			}
			return true;
		}
		// Without animation the order is: destroy the removed entries, stop the covered ones, then
		// start and resume the incoming ones.
		pauseStopDestroy(toRemove);
		pauseAndStop(fromViews);
		updateVisibility(toViews, true);
		return true;
	}

	/**
	 * For a new entry that is not in the stack, this returns the run of entries at the top in
	 * states 2 to 5, which the new entry will cover. It returns null for a flag-16 entry or one
	 * already in the stack. For an existing entry, it returns the group below that should reappear
	 * once the entry is gone.
	 */
	public final ArrayList<EntryLifecycle> collectRelated(EntryLifecycle entry, boolean isNewEntry) {
		int index = entries.indexOf(entry);
		if (isNewEntry) {
			if (index < 0) {
				if (entry.isVisibleEntry()) {
					return null;
				}
				ArrayList<EntryLifecycle> related = new ArrayList<>();
				for (int count = entries.size() - 1; count >= 0; count--) {
					ScreenEntry item = entries.get(count);
					if (!item.isShowing()
							&& !item.isResumed()) {
						break;
					}
					related.add(item);
				}
				return related;
			}
			return null;
		}
		// If any entry above has no flag 16, the entry is hidden under it and removing it changes
		// nothing below.
		if (findVisibleEntry(entries.size() - 1, index + 1) != null) {
			return null;
		}
		index--;
		ScreenEntry below = findVisibleEntry(index, 0);
		// If the first entry below without flag 16 is already in state 2 or 4, that group is
		// already showing.
		if (below != null && (below.isStopped() || below.isRunning())) {
			return null;
		}
		return collectEntriesFrom(index);
	}

	/**
	 * Appends entries in [start, end) and stops at the first entry without flag 16, which is not
	 * appended.
	 */
	public final void collectEntries(ArrayList<ScreenEntry> result, int start, int end) {
		int i = start;
		while (i < end) {
			ScreenEntry entry = entries.get(i);
			if (!entry.isVisibleEntry()) {
				return;
			}
			result.add(entry);
			i++;
		}
	}

	public final ScreenEntry findEntryByController(ConversationInfo controller) {
		for (ScreenEntry entry : entries) {
			if (entry.getController() == controller) {
				return entry;
			}
		}
		return null;
	}

	public final ScreenEntry findEntryByView(View view) {
		for (ScreenEntry entry : entries) {
			if (entry.view == view) {
				return entry;
			}
		}
		return null;
	}

	public final ScreenEntry findEntryByClassType(Class<?> cl) {
		return findEntryByClass(cl, entries.size() - 1);
	}

	/**
	 * Matches on screen class walking down, but gives up at the first non-matching entry without
	 * flag 16.
	 */
	public final ScreenEntry findEntryByClass(Class<?> cl, int startFrom) {
		int index = startFrom;
		while (index >= 0) {
			ScreenEntry entry = entries.get(index);
			if (entry.request.screenClass == cl) {
				return entry;
			}
			if (!entry.isVisibleEntry()) {
				return null;
			}
			index--;
		}
		return null;
	}

	public final ScreenEntry findEntryByStateClass(Class<? extends ConversationInfo> cl) {
		return findEntryByState(cl, entries.size() - 1);
	}

	public final ScreenEntry findEntryByState(Class<? extends ConversationInfo> cl, int startFrom) {
		int index = startFrom;
		while (index >= 0) {
			ScreenEntry entry = entries.get(index);
			if (entry.request.controllerClass == cl) {
				return entry;
			}
			if (!entry.isVisibleEntry()) {
				return null;
			}
			index--;
		}
		return null;
	}

	/**
	 * Returns the first entry from start down to end that lacks flag 16, or null if every entry
	 * has the flag or the range is empty.
	 */
	public final ScreenEntry findVisibleEntry(int start, int end) {
		int index = start;
		while (index >= end) {
			ScreenEntry entry = entries.get(index);
			if (!entry.isVisibleEntry()) {
				return entry;
			}
			index--;
		}
		return null;
	}

	/**
	 * Scans upward for the first entry without flag 16 and returns -1 if none exists.
	 */
	public final int findFirstNotSkippable(int start) {
		int index = start;
		while (index < entries.size()) {
			if (!entries.get(index).isVisibleEntry()) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Returns the index of the first entry from start down to end that lacks flag 16, or -1.
	 */
	public final int findLastVisibleIndex(int start, int end) {
		int index = start;
		while (index >= end) {
			ScreenEntry entry = entries.get(index);
			if (!entry.isVisibleEntry()) {
				return index;
			}
			index--;
		}
		return -1;
	}

	public final ArrayList<EntryLifecycle> toEntryList(ArrayList<ScreenEntry> entries) {
		ArrayList<EntryLifecycle> result = new ArrayList<>();
		result.addAll(entries);
		return result;
	}

	public static final ArrayList<ScreenEntry> singletonList(ScreenEntry entry) {
		ArrayList<ScreenEntry> list = new ArrayList<>();
		list.add(entry);
		return list;
	}

	/**
	 * Goes from the list's end to its start. A null list is ignored.
	 */
	public static final void pauseAll(ArrayList<EntryLifecycle> entries) {
		if (entries == null) {
			return;
		}
		int index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).pauseEntry();
			index--;
		}
	}

	/**
	 * All pauses finish before any stop, and each pass goes from the list's end to its start.
	 */
	public static final void pauseAndStop(ArrayList<EntryLifecycle> entries) {
		if (entries == null) {
			return;
		}
		int index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).pauseEntry();
			index--;
		}
		index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).stopEntry();
			index--;
		}
	}

	public static final void pauseStopDestroy(ArrayList<EntryLifecycle> entries) {
		if (entries == null) {
			return;
		}
		int index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).pauseEntry();
			index--;
		}
		index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).stopEntry();
			index--;
		}
		index = entries.size() - 1;
		while (index >= 0) {
			entries.get(index).destroyEntry();
			index--;
		}
	}

	/**
	 * Each entry gets animate true, so a starting entry's target view is shown through the host,
	 * and shouldShow decides whether it also resumes.
	 */
	public static final void updateVisibility(ArrayList<EntryLifecycle> entries, boolean shouldShow) {
		if (entries == null) {
			return;
		}
		for (EntryLifecycle entry : entries) {
			entry.updateShown(true, shouldShow);
		}
	}

	public static final ArrayList<View> collectViews(ArrayList<EntryLifecycle> items) {
		if (items == null) {
			return null;
		}
		ArrayList<View> views = new ArrayList<>();
		for (EntryLifecycle item : items) {
			views.add(item.getView());
		}
		return views;
	}
}
