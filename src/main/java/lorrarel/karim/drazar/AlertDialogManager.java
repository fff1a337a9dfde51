package lorrarel.karim.drazar;

/**
 * Alert helper that GilMain holds; GilMain calls none of its members yet.
 */
public class AlertDialogManager {
}
