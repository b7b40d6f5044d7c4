package oracle.adf.resourcebundle.stringeditor.spi;

/**
 * An interface used by Category Plugin developers to build and commit a set of
 * preview changes.
 */
public interface PreviewChangesRowAdder {
    /**
     * Performs initialization required for preview changes.
     * 
     */
    public void initPreview();

    /**
     * Performs deinitialization required after completing preview.
     */
    public void deinitPreview();

    /**
     * Add a data row representing one change to be made.
     * 
     * @param previewRowDatum Description of data to be added.
     */
    public void addPreviewChangesRow(PreviewRowStorage previewRowDatum);

    /**
     * Commit preview changes.
     */
    public void commitPreviewChanges();

    /**
     * Cancels the Preview changes operation.
     */
    public void cancelPreview();

    /**
     * Get boolean that indicates if the preview was cancelled.
     * 
     * @return Boolean indicating preview cancelled state.
     */
    public boolean isPreviewCancelled();

    /**
     * Grabs a count of the changes.
     * 
     * @return The number of changes.
     */
    public int getPreviewRowSize();
}
