/*
 * TaskAdapter row holder; ProgressAnimator casts its binding icon to a ProgressBar.
 */
package app.task

import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding

class ConstraintTaskViewHolder(
    val adapter: TaskAdapter,
    val binding: HeaderBinding
) : RecyclerView.ViewHolder(binding.root)
