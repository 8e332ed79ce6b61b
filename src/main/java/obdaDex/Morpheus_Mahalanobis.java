/*
 * Computes a squared Mahalanobis distance and stores it in D2, where getD2 and getRank read it
 * after a compute call. The object-list overload builds the sample covariance of the list's
 * primary-point deviations and pseudo-inverts it by singular value decomposition, keeping at most
 * dim2use components. It then measures one object's primary points against the list's mean. The
 * array overload takes a vector, a mean and an already-inverted matrix.
 */
package obdaDex;

import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

public class Morpheus_Mahalanobis {

    private double D2 = 0;
    private int rank = 0;

    public boolean computeD2(Morpheus_globals globals, Morpheus_obj obj,
                             Morpheus_objList objList, int dim2use) {

	double X_dev[][] = ObdaDex.getPriPtsDeviationMatrix(globals, objList);

	// covariance matrix = S = C'C * 1/(N-1)
	int nObj = X_dev.length;
	// With two or fewer objects it returns false and leaves D2 and rank unchanged.
	if (nObj <= 2) return(false);
	RealMatrix X_devMx = new Array2DRowRealMatrix(X_dev);
	RealMatrix S = (X_devMx.transpose().multiply(X_devMx)).
		       scalarMultiply(1.0f/(nObj-1));

	// S is a nVars x nVars matrix
	int nVars = S.getRowDimension(); 
	SingularValueDecomposition SVD = new SingularValueDecomposition(S);
	RealMatrix D_inv = SVD.getS();
	rank = SVD.getRank();
	// invert the singular components
	for (int ii=0 ; ii<nVars ; ii++){
	    // Singular values past the rank are zeroed instead of inverted, so a singular covariance
	    // gives a pseudo-inverse and no division by zero.
	    if (ii < rank) {
		double d = D_inv.getEntry(ii, ii);
		D_inv.setEntry(ii, ii, 1/d);
	    } else {
		D_inv.setEntry(ii, ii, 0.0d);
	    }
	}
	// truncate to dim2use
	for (int ii=dim2use; ii<rank; ii++){
	    // Keeps only the leading dim2use components, e.g. rank 5 and dim2use 3 zero entries 3 and
	    // 4; if dim2use is at least the rank nothing changes.
	    D_inv.setEntry(ii, ii, 0.0d);
	}
	
	// invert the covariance matrix
	RealMatrix S_ginv = (SVD.getU().multiply(D_inv)).multiply(SVD.getV().transpose());
	
	// Get the mean pts object
	int nDim = objList.getDim();
      	Morpheus_obj meanObj = ObdaDex.computeObjMeanPts(globals, objList);

	// Compute X - bar_X
	int n = obj.getNPrimaryPoints() * nDim;
	RealMatrix X_Xbar = new Array2DRowRealMatrix(1, n);
	for (int i=0 ; i<n ; i++){
	    X_Xbar.setEntry(0, i, 0.0d);	    
	}	
	ListIterator<Morpheus_point> mpi = meanObj.getPoints();
	ListIterator<Morpheus_point> opi = obj.getPoints();
	int pIndex = 0;
	// Both point lists are walked in step, and the mean's point decides primacy; with nDim 2 the
	// third primary point fills columns 4 and 5.
	while (mpi.hasNext()) {
	    Morpheus_point mp = mpi.next();
	    Morpheus_point op = opi.next();
            if (mp.isPrimary()) {		
		double mcoords[] = mp.getCoordinates();
		double ocoords[] = op.getCoordinates();
		for (int ii=0 ; ii<nDim ; ii++){
		    X_Xbar.setEntry(0, pIndex * nDim + ii, (ocoords[ii]-mcoords[ii]));
		}		
		pIndex++;
	    }
	}

	// D^2 = (X_Xbar)(invers_sigma)(X_Xbar)^T
	D2 = (X_Xbar.multiply(S_ginv)).multiply(X_Xbar.transpose()).getEntry(0, 0);
	return(true);
    }

    public double getD2() {
	return(this.D2);
    }

    public int getRank() {
	return(this.rank);
    }

    /**
     * S is used as given, as the inverse, and rank is not updated.
     */
    public void computeD2(double X[], double M[], double S[][]){

	// Compute X - M
	int n = X.length;
	RealMatrix X_Xbar = new Array2DRowRealMatrix(1, n);
	for (int i=0 ; i<n ; i++){
	    X_Xbar.setEntry(0, i, (X[i]-M[i])); 
	}
	RealMatrix S_ginv = new Array2DRowRealMatrix(S);
	// D^2 = (X_Xbar)(invers_sigma)(X_Xbar)^T
	D2 = (X_Xbar.multiply(S_ginv)).multiply(X_Xbar.transpose()).getEntry(0, 0);
    }

}
