/*
 * Models a guideline's position as a single start node in a constraint-layout dependency graph.
 * The constructor resets the widget's own horizontal and vertical runs and reads the guideline
 * orientation. computeDependencies ties start to the parent's start or end along the matching axis
 * and registers the widget's own start and end nodes against it. update computes percent positions
 * once their inputs are ready, and applyToWidget writes the resolved value as X for orientation 1
 * and as Y otherwise.
 */
package com.norsania.mi.ocr;

class GuidelineRun extends LayoutParent {
	GuidelineRun(LayoutWidget widget) {
		super(widget);
		widget.mHorizontalRun.reset();
		widget.mVerticalRun.reset();

		// orientation
		this.orientation = ((GuidelineWidget)widget).getOrientation();
	}

	/**
	 * Links both ways: node goes into start.dependencies and start goes into node.targets.
	 */
	private void addDependency(RunNode node) {
		this.start.dependencies.add(node);
		node.targets.add(this.start);
	}

	@Override
	public void applyToWidget() {
		GuidelineWidget guideline = (GuidelineWidget) this.widget;
		if (guideline.getOrientation() == 1) {
			this.widget.setX(this.start.value);
		} else {
			this.widget.setY(this.start.value);
		}
	}

	@Override
	void computeDependencies() {
		GuidelineWidget guideline = (GuidelineWidget) this.widget;
		int relativeBegin = guideline.getRelativeBegin();
		int relativeEnd = guideline.getRelativeEnd();
		guideline.getRelativePercent();

		// The position source has a fixed priority: begin offset, then end offset, then percent,
		// with -1 meaning unset. Example: relativeEnd 20 targets the parent's end with margin -20.
		if (guideline.getOrientation() == 1) {
			if (relativeBegin != -1) {
				this.start.targets.add(this.widget.mParent.mHorizontalRun.start);
				this.widget.mParent.mHorizontalRun.start.dependencies.add(this.start);
				this.start.margin = relativeBegin;
			} else if (relativeEnd != -1) {
				this.start.targets.add(this.widget.mParent.mHorizontalRun.end);
				this.widget.mParent.mHorizontalRun.end.dependencies.add(this.start);
				this.start.margin = -relativeEnd;
			} else {
				// In the percent case there is no margin; start waits on the parent's end and is
				// resolved in update.
				this.start.delegateToWidgetRun = true;
				this.start.targets.add(this.widget.mParent.mHorizontalRun.end);
				this.widget.mParent.mHorizontalRun.end.dependencies.add(this.start);
			}

			addDependency(this.widget.mHorizontalRun.start);
			addDependency(this.widget.mHorizontalRun.end);
		}
		else {
			if (relativeBegin != -1) {
				this.start.targets.add(this.widget.mParent.mVerticalRun.start);
				this.widget.mParent.mVerticalRun.start.dependencies.add(this.start);
				this.start.margin = relativeBegin;
			} else if (relativeEnd != -1) {
				this.start.targets.add(this.widget.mParent.mVerticalRun.end);
				this.widget.mParent.mVerticalRun.end.dependencies.add(this.start);
				this.start.margin = -relativeEnd;
			} else {
				this.start.delegateToWidgetRun = true;
				this.start.targets.add(this.widget.mParent.mVerticalRun.end);
				this.widget.mParent.mVerticalRun.end.dependencies.add(this.start);
			}
			addDependency(this.widget.mVerticalRun.start);
			addDependency(this.widget.mVerticalRun.end);
		}
	}

	@Override
	void reset() {
		this.start.clear();
	}

	@Override
	boolean isResolvable() {
		return false;
	}

	/**
	 * Does nothing until start is ready and resolves it only once: offset = first target's value ×
	 * percent, rounded half up. Example: 1080 × 0.25 + 0.5 = 270.5, truncated to 270.
	 */
	@Override
	public void update(NodeDependency run) {
		if (!this.start.readyToSolve)
			return;
		if (this.start.resolved)
			return;

		RunNode node = this.start.targets.get(0);
		GuidelineWidget guideline = (GuidelineWidget) this.widget;

		int offset = (int) (0.5f + node.value * guideline.getRelativePercent());
		this.start.resolve(offset);
	}
}
